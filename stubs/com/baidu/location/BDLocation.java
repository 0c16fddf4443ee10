/*
 * Stand-in for Baidu's location SDK type BDLocation (a device service that is not rebuilt): a plain
 * value handed to a failed position request.
 */
package com.baidu.location;

public class BDLocation {
}
