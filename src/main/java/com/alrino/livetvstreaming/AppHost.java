/*
 * Declares an empty final class that has no fields, methods or constructors of its own.
 */
package com.alrino.livetvstreaming;

public final class AppHost {
}
