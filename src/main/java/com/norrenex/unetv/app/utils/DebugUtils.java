/*
 * PrintLogMessage has an empty body, so calls log nothing; the enum lists severity levels.
 */
package com.norrenex.unetv.app.utils;

@SuppressWarnings({"unused", "ConstantConditions"})
public class DebugUtils {

    public static void PrintLogMessage(String target, String msgToPrint, DebugMessageType logType) {
    }

    public enum DebugMessageType {ERROR, DEBUG, VERBOSE, INFO, WARNING}

}
