/*
 * Unchecked exception that carries only a message and adds no fields or behaviour.
 */
package com.alroza.hlj.xw.cockroach;

final class QuitCockroachException extends RuntimeException {
    public QuitCockroachException(String message) {
        super(message);
    }
}
