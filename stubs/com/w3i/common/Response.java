// Stand-in for a W3i server answer: the JSON text. With no network no answer arrives here.
package com.w3i.common;

public interface Response {
    String getResponse();
}
