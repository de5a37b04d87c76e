/*
 * Stand-in for the outside SDK interface com.qq.e.base.IStart; no real ad network is behind it. The game Activity
 * implements it and overrides no method of it, so it declares nothing.
 */
package com.qq.e.base;

public interface IStart {
}
