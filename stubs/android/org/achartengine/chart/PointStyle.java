// Stand-in for the chart library's point style (org.achartengine), which can't be had here.
// Only the members the app calls.
package org.achartengine.chart;

/**
 * The library's enum also has X, CIRCLE, TRIANGLE, SQUARE and DIAMOND.
 */
public enum PointStyle {
	POINT
}
