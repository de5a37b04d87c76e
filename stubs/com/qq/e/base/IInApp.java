/*
 * Stand-in for the outside SDK interface com.qq.e.base.IInApp; no real ad network is behind it. The callers only test
 * whether a Context implements it, so it declares nothing.
 */
package com.qq.e.base;

public interface IInApp {
}
