// Stand-in for the chart library's series renderer (org.achartengine), which can't be had here.
// Only the members the app calls: how one series is drawn.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	/**
	 * Starts at 0 here; the library's default color is blue.
	 */
	private int color;
	private boolean fillPoints;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	/** Only POINT is used; filled points are drawn as dots. */
	public void setPointStyle(PointStyle pointStyle) {
	}

	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}
}
