/*
 * Unchecked exception that carries only a message string and is named for a reference model that
 * is null.
 */
package com.norvavel.sso.exception;

/**
 * 引用模型为空异常
 */
public class ReferenceModelNullException extends RuntimeException {

    private static final long serialVersionUID = -318154770875589045L;

    public ReferenceModelNullException(String message) {
        super(message);
    }

}
