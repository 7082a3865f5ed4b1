/*
 * Empty final class with no members, state or behaviour.
 */
package com.brasarex;

public final class Placeholder {
}
