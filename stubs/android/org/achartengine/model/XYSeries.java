// Stand-in for the chart library's x/y series (org.achartengine), which can't be had here.
// Only the members the app calls: a list of points (the title is not drawn).
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	private List<double[]> points = new ArrayList<double[]>();

	/**
	 * The title is dropped here; the library's series keeps it for getTitle.
	 */
	public XYSeries(String title) {
	}

	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}
