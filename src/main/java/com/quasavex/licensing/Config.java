/*
 * Declares an empty class with no fields or methods.
 */
package com.quasavex.licensing;

public class Config
{
}
