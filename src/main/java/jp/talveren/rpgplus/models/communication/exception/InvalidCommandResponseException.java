/*
 * Checked exception, so every caller that reads command responses must catch or declare it.
 */
package jp.talveren.rpgplus.models.communication.exception;

/**
 * Thrown when a server answer is not a command response the client can read.
 */
public class InvalidCommandResponseException extends Exception {

    private static final long serialVersionUID = 1L;
}
