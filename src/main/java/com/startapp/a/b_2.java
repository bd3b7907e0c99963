/*
 * Supplies one double through a(); having a single abstract method, it can be implemented by a
 * lambda.
 */
package com.startapp.a;

/**
 * The source of e's level: a peak is counted once the signal falls back through a().
 */
public interface b_2 {
    double a();
}
