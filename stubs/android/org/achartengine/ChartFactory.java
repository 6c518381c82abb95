// Stand-in for the chart library's factory (org.achartengine), which can't be had here.
// Only the members the app calls. getLineChartView returns a plain View that draws the
// dataset's series as lines on a Canvas, with axes, labels and an optional grid.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public class ChartFactory {

	/**
	 * Returns a plain View, unlike achartengine, whose getLineChartView returns a GraphicalView
	 * with zoom, pan and repaint(). Here the dataset and renderer are read again on every draw.
	 */
	public static View getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new LineChartView(context, dataset, renderer);
	}

	private static class LineChartView extends View {
		private XYMultipleSeriesDataset dataset;
		private XYMultipleSeriesRenderer renderer;
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// top, left, bottom, right margins and text sizes, in pixels
		private int[] margins = new int[] { 20, 30, 10, 20 };
		/**
		 * Margins, text sizes and point size are fixed here and never read from the renderer,
		 * whereas achartengine takes these settings from the renderer.
		 */
		private float titleTextSize = 15;
		private float axisTitleTextSize = 12;
		private float labelsTextSize = 10;
		private float pointSize = 3;

		LineChartView(Context context, XYMultipleSeriesDataset dataset,
				XYMultipleSeriesRenderer renderer) {
			super(context);
			this.dataset = dataset;
			this.renderer = renderer;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float left = margins[1] + labelsTextSize * 3;
			float top = margins[0] + titleTextSize;
			float right = getWidth() - margins[3];
			float bottom = getHeight() - margins[2] - labelsTextSize * 2;
			double xMin = renderer.getXAxisMin();
			double xMax = renderer.getXAxisMax();
			double yMin = renderer.getYAxisMin();
			double yMax = renderer.getYAxisMax();
			double xRange = xMax == xMin ? 1 : xMax - xMin;
			double yRange = yMax == yMin ? 1 : yMax - yMin;
			float xScale = (float) ((right - left) / xRange);
			float yScale = (float) ((bottom - top) / yRange);

			canvas.drawColor(renderer.getMarginsColor());

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(renderer.getLabelsColor());
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(titleTextSize);
			canvas.drawText(renderer.getChartTitle(), (left + right) / 2, margins[0], paint);

			// y labels and horizontal grid lines
			paint.setTextSize(labelsTextSize);
			int yLabels = renderer.getYLabels();
			for (int i = 0; i <= yLabels && yLabels > 0; i++) {
				double value = yMin + (yMax - yMin) * i / yLabels;
				float y = bottom - (float) ((value - yMin) * yScale);
				paint.setColor(renderer.getLabelsColor());
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(String.format("%.1f", value), left - 4, y, paint);
				if (renderer.isShowGrid()) {
					paint.setColor(renderer.getAxesColor());
					canvas.drawLine(left, y, right, y, paint);
				}
			}
			// numeric x labels, then the text labels at their x
			paint.setTextAlign(Paint.Align.CENTER);
			int xLabels = renderer.getXLabels();
			for (int i = 0; i <= xLabels && xLabels > 0; i++) {
				double value = xMin + (xMax - xMin) * i / xLabels;
				float x = left + (float) ((value - xMin) * xScale);
				paint.setColor(renderer.getLabelsColor());
				canvas.drawText(String.format("%.1f", value), x, bottom + labelsTextSize, paint);
			}
			for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
				float x = left + (float) ((label.getKey() - xMin) * xScale);
				paint.setColor(renderer.getLabelsColor());
				canvas.drawText(label.getValue(), x, bottom + labelsTextSize, paint);
				if (renderer.isShowGrid()) {
					paint.setColor(renderer.getAxesColor());
					canvas.drawLine(x, top, x, bottom, paint);
				}
			}
			paint.setTextSize(axisTitleTextSize);
			paint.setColor(renderer.getLabelsColor());
			canvas.drawText(renderer.getXTitle(), (left + right) / 2, getHeight() - margins[2], paint);
			canvas.drawText(renderer.getYTitle(), left, top - 4, paint);

			// axes
			paint.setColor(renderer.getAxesColor());
			canvas.drawLine(left, bottom, right, bottom, paint);
			canvas.drawLine(left, top, left, bottom, paint);

			// series
			int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
			for (int s = 0; s < count; s++) {
				XYSeries series = dataset.getSeriesAt(s);
				XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
				paint.setColor(seriesRenderer.getColor());
				paint.setStrokeWidth(2);
				float lastX = 0, lastY = 0;
				for (int i = 0; i < series.getItemCount(); i++) {
					float x = left + (float) ((series.getX(i) - xMin) * xScale);
					float y = bottom - (float) ((series.getY(i) - yMin) * yScale);
					if (i > 0) {
						canvas.drawLine(lastX, lastY, x, y, paint);
					}
					if (seriesRenderer.isFillPoints()) {
						canvas.drawCircle(x, y, pointSize, paint);
					}
					lastX = x;
					lastY = y;
				}
				paint.setStrokeWidth(0);
			}
		}
	}
}
