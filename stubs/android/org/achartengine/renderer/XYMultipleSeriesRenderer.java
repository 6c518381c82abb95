// Stand-in for the chart library's chart renderer (org.achartengine), which can't be had here.
// Only the members the app calls: the settings of one x/y chart and its series renderers.
// Zoom and pan settings are taken and ignored; the stand-in chart is a still picture.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
	private List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	private String chartTitle;
	private String xTitle;
	private String yTitle;
	/**
	 * Unset bounds read 0 here; the library marks them unset and fits the axes to the data.
	 */
	private double xAxisMin;
	private double xAxisMax;
	private double yAxisMin;
	private double yAxisMax;
	private int axesColor;
	private int labelsColor;
	private int marginsColor;
	/**
	 * Both label counts start at 0 here, not at the library's 5.
	 */
	private int xLabels;
	private int yLabels;
	private boolean showGrid;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public Map<Double, String> getXTextLabels() {
		return xTextLabels;
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setXTitle(String xTitle) {
		this.xTitle = xTitle;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setYTitle(String yTitle) {
		this.yTitle = yTitle;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void setXAxisMin(double xAxisMin) {
		this.xAxisMin = xAxisMin;
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMax(double xAxisMax) {
		this.xAxisMax = xAxisMax;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setYAxisMin(double yAxisMin) {
		this.yAxisMin = yAxisMin;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMax(double yAxisMax) {
		this.yAxisMax = yAxisMax;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setAxesColor(int axesColor) {
		this.axesColor = axesColor;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setLabelsColor(int labelsColor) {
		this.labelsColor = labelsColor;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setMarginsColor(int marginsColor) {
		this.marginsColor = marginsColor;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	/** How many numeric x labels to draw; 0 leaves only the text labels. */
	public void setXLabels(int xLabels) {
		this.xLabels = xLabels;
	}

	public int getXLabels() {
		return xLabels;
	}

	public void setYLabels(int yLabels) {
		this.yLabels = yLabels;
	}

	public int getYLabels() {
		return yLabels;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	/**
	 * Ignored here, as is the y alignment below; the library keeps both for placing the labels.
	 */
	public void setXLabelsAlign(Paint.Align align) {
	}

	public void setYLabelsAlign(Paint.Align align) {
	}

	public void setZoomButtonsVisible(boolean visible) {
	}

	public void setPanLimits(double[] panLimits) {
	}

	public void setZoomLimits(double[] zoomLimits) {
	}
}
