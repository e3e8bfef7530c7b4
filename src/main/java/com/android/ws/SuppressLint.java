/*
 * Declares an empty, package-private annotation type named SuppressLint.
 */
package com.android.ws;

@interface SuppressLint {}
