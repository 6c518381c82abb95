package com.dordato.hxapp.client.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Goods price line chart.
 */
public class GoodsPriceChart extends AbstractLineChart {
	private String[] lineDescriptions;// 折线图在图例显示的描述的数组
	private List<double[]> xAxisTime;// 横坐标日期
	private List<double[]> values;// 价格
	private double min;// 当前价格曲线图的最小值
	private double max;// 当前价格曲线图的最大值
	private LinkedList<String> textLabel;// 每一个x点对应的日期
	private int[] colors;

	/**
	 * The lists are kept by reference, so changes made to them after construction show up in the
	 * next execute call.
	 */
	public GoodsPriceChart(String[] lineDescriptions,
			List<double[]> xAxisTime, List<double[]> values, double min,
			double max, LinkedList<String> textLabel) {
		this.lineDescriptions = lineDescriptions;
		this.xAxisTime = xAxisTime;
		this.values = values;
		this.min = min;
		this.max = max;
		this.textLabel = textLabel;
	}

	/**
	 * Returns the chart name.
	 * 
	 * @return the chart name
	 */
	public String getName() {
		return "折线图-平均温度";
	}

	/**
	 * Returns the chart description.
	 * 
	 * @return the chart description
	 */
	public String getDesc() {
		return "这个平均温度折线图是由4条先组成";
	}
	
	

	/**
	 * Builds the chart view.
	 * 
	 * @param context
	 *            the context
	 * @return the chart view
	 */
	public View execute(Context context) {
		String[] titles =lineDescriptions;
		
		// One colour and one point style, for a single price series.
		colors=new int[] { Color.parseColor("#80CA7F")};
		List<double[]> x = new ArrayList<double[]>();
		
		// Takes the first titles.length arrays, so xAxisTime needs at least as many entries as
		// lineDescriptions or get throws.
		for (int i = 0; i < titles.length; i++) {
			x.add(xAxisTime.get(i));
		}
		
		PointStyle[] styles = new PointStyle[] { PointStyle.POINT
				};
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		// Label i is placed at x = i+1 to match the 1.0 to 7.0 x range set below. For example,
		// seven dates land on x = 1 to 7. Null dates show as empty text.
		for(int i=0;i<textLabel.size();i++){
			renderer.addXTextLabel(i+1,textLabel.get(i)==null?"":textLabel.get(i));
		}
	
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i))
					.setFillPoints(true);
		}
//		设置标题  标题  y轴label x,y最小值，最大值
		setChartSettings(renderer, "价格曲线图", " 日期", "价格/元", 1.0, 7.0, min, max,
				Color.LTGRAY, Color.LTGRAY);
		// Overridden by setXLabels(0) further down; the last call wins.
		renderer.setXLabels(7);
		renderer.setYLabels(5);
		renderer.setShowGrid(true);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.CENTER);
//		设置左右放大缩小按钮是否可见
		renderer.setZoomButtonsVisible(true);
//		移动视图的时候的最小和最大x ,y值
		renderer.setPanLimits(new double[] { 0, 0, 0, 0 });
//		设置放大缩小的最小和最大x,y值
		renderer.setZoomLimits(new double[] { 0, 0, 0, 0 });
		XYMultipleSeriesDataset dataset = buildDataset(titles, x, values);
		
//		设置背景色
		renderer.setMarginsColor(Color.WHITE);
		// Zero numeric x labels leaves only the date text labels on the x axis.
		renderer.setXLabels(0);
		return ChartFactory.getLineChartView(context,dataset,renderer);
	}

}
