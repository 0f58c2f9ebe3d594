/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.cylevik.tulpa.google;

public final class NinoSdkBridge$1$$ExternalSyntheticBackport0 {}
