/*
 * Unchecked exception for import failures that carries only a message string.
 */
package com.norvavel.sso.exception;

/**
 * 导入异常
 */
public class ImportException extends RuntimeException {
    private static final long serialVersionUID = -4740091660440744697L;

    public ImportException(String message) {
        super(message);
    }
}
