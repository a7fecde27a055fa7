// Stand-in for GREE's marketing error: conversion tracking could not be reported.
package com.gree.marketing.exception;

public class GreeMarketingApiException extends Exception {
}
