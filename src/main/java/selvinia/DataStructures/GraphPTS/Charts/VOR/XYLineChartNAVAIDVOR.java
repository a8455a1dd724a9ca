/*
 * Abstract JFreeChart for VOR results that derives bend and roughness series from the flight data
 * on its first draw, then paints them and the tolerance overlays. While either flag is unset, draw
 * calls the subclass's calculateBends and then calculateRoughness, puts both series into plot
 * dataset 1 with a line renderer, and lets JFreeChart draw. It then keeps the plot area from the
 * rendering info and calls drawTolerences last, which can place boxes through
 * calculateBoxPosition. bendValueAt, printZone and the line-drawing draw overload are helpers for
 * subclasses.
 */
package selvinia.DataStructures.GraphPTS.Charts.VOR;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import selvinia.DataStructures.GraphPTS.Plots.XYPlotSELVINIA;
import selvinia.DataStructures.GraphPTS.Tolerences.TolerencesVOROrbital;
import selvinia.DataStructures.NPPM;
import selvinia.DataStructures.Traces.Results.SimulationResults;
import selvinia.Exceptions.InvalidCategoryException;

/**
 * Base of the VOR charts: computes bends and roughness before the first draw, shows them on the
 * plot, and draws the tolerences and the summary box over the chart.
 */
public abstract class XYLineChartNAVAIDVOR extends JFreeChart
{
   public enum AnchorPoint
   {
      BOTTOM_CENTER
   }

   protected NPPM nppm;
   protected SimulationResults sr;
   protected AnchorPoint anchorPoint;
   protected String category;
   protected double alignmentValue;
   /**
    * Set on every draw from the rendering info; calculateBoxPosition reads it, so it holds a value
    * only during or after a draw.
    */
   protected Rectangle2D plotArea;
   protected boolean drawBox = true;

   /**
    * Either series may stay null, and draw then leaves it out of dataset 1.
    */
   protected XYSeries bends;
   protected XYSeries roughness;
   /**
    * Only draw reads these flags; while one stays false, each later draw runs that calculation
    * again.
    */
   protected boolean bendsCalculated;
   protected boolean roughnessCalculated;

   protected double maxBendOverall;
   protected double maxBendPercentage;
   protected double maxBendPositionOverall;
   protected double maxBendFromCenterline;
   protected double maxBendFromAlignment;
   protected double maxBendPositionFromCenterline;
   protected double maxBendPositionFromAlignment;

   protected double maxRoughnessOverall;
   protected double maxRoughnessPercentage;
   protected double maxRoughnessPositionOverall;
   protected double maxRoughnessFromCenterline;
   protected double maxRoughnessFromAlignment;
   protected double maxRoughnessFromBend;
   protected double maxRoughnessPositionFromCenterline;
   protected double maxRoughnessPositionFromAlignment;
   protected double maxRoughnessPositionFromBend;

   public XYLineChartNAVAIDVOR(String title, Font titleFont, Plot plot, boolean createLegend, NPPM nppm,
         SimulationResults sr)
   {
      super(title, titleFont, plot, createLegend);
      this.nppm = nppm;
      this.sr = sr;
   }

   protected abstract void calculateBends();

   protected abstract void calculateRoughness();

   protected abstract void drawTolerences(Graphics2D g2);

   protected abstract void drawZoneTolerencePercentagesBox(Graphics2D g2, Point center, int index);

   @Override
   public void draw(Graphics2D g2, Rectangle2D chartArea, Point2D anchor, ChartRenderingInfo info)
   {
      XYPlot plot = (XYPlot) getPlot();
      if (!bendsCalculated || !roughnessCalculated)
      {
         // Roughness reads bendValueAt, so bends come first.
         if (!bendsCalculated)
            calculateBends();
         if (!roughnessCalculated)
            calculateRoughness();
         // The series go into dataset 1 so the traces in dataset 0 keep their own renderer;
         // setDataset replaces any earlier dataset 1.
         XYSeriesCollection filtered = new XYSeriesCollection();
         if (bends != null)
            filtered.addSeries(bends);
         if (roughness != null)
            filtered.addSeries(roughness);
         plot.setRenderer(1, new XYLineAndShapeRenderer(true, false));
         plot.setDataset(1, filtered);
      }
      // JFreeChart fills in the plot info only when it is given a ChartRenderingInfo, so one is
      // made here to read the plot area afterwards.
      if (info == null)
         info = new ChartRenderingInfo();
      super.draw(g2, chartArea, anchor, info);
      // This must be stored before drawTolerences runs, because box placement reads plotArea.
      plotArea = info.getPlotInfo().getPlotArea();
      drawTolerences(g2);
   }

   /**
    * The bends series' value at x, interpolated between its neighbouring points.
    */
   protected double bendValueAt(double x)
   {
      // With the series' default auto-sorting, indexOf returns the exact index, or minus the
      // insertion point minus one when x is not present.
      int i = bends.indexOf(x);
      if (i >= 0)
         return bends.getY(i).doubleValue();
      // Turns the negative result into the insertion point, the index of the first x greater than
      // the requested x.
      i = -i - 1;
      // Outside the series range the nearest end value is held rather than extrapolated.
      if (i == 0)
         return bends.getY(0).doubleValue();
      if (i == bends.getItemCount())
         return bends.getY(i - 1).doubleValue();
      double x0 = bends.getX(i - 1).doubleValue();
      double y0 = bends.getY(i - 1).doubleValue();
      double x1 = bends.getX(i).doubleValue();
      double y1 = bends.getY(i).doubleValue();
      // Example: with neighbouring points (1, 2) and (3, 6), x = 2 gives 2 + 4 * 1 / 2 = 4.
      return y0 + (y1 - y0) * (x - x0) / (x1 - x0);
   }

   /**
    * Top-left corner of a box of the given size placed at the anchor point of the data area.
    */
   protected Point calculateBoxPosition(Graphics2D g2, Dimension size)
   {
      // Taking the axis space off the stored plot area leaves the data area. The box is centred
      // horizontally, and its bottom edge rests on the bottom of the data area; a data area
      // spanning x 100 to 700 with maxY 400 and a 200 by 50 box gives (300, 350).
      Rectangle2D data = ((XYPlotSELVINIA) getPlot()).getAxisSpace(g2, plotArea).shrink(plotArea, null);
      return new Point((int) (data.getCenterX() - size.width / 2.0), (int) (data.getMaxY() - size.height));
   }

   /**
    * Prints text centred across the box, at the given fraction of its height.
    */
   protected void printZone(String text, Graphics2D g2, Dimension size, Point location, double fraction)
   {
      FontMetrics m = g2.getFontMetrics();
      // drawString places the baseline at y; adding half of the ascent minus the descent centres
      // the glyphs on the fraction line. With fraction 0.5 and a box 60 high, that line is 30
      // below the top.
      int x = location.x + (size.width - m.stringWidth(text)) / 2;
      int y = location.y + (int) (size.height * fraction) + (m.getAscent() - m.getDescent()) / 2;
      g2.drawString(text, x, y);
   }

   /**
    * Draws the tolerence limits as lines at plus and minus the limit on the given range axis, across
    * the bearings of trace index.
    */
   protected void draw(TolerencesVOROrbital tolerences, Graphics2D g2, Rectangle2D area, int index, int axis)
         throws InvalidCategoryException
   {
      XYPlot plot = (XYPlot) getPlot();
      XYSeries trace = sr.getTrace(index);
      // The lines span only the trace's own bearing range converted to pixels, not the whole axis.
      double x0 = plot.getDomainAxis().valueToJava2D(trace.getMinX(), area, plot.getDomainAxisEdge());
      double x1 = plot.getDomainAxis().valueToJava2D(trace.getMaxX(), area, plot.getDomainAxisEdge());
      g2.setPaint(Color.RED);
      g2.setStroke(new BasicStroke(1.5f));
      // The alignment limit is mirrored about zero, so a limit of 2.5 draws lines at +2.5 and -2.5
      // on the chosen range axis.
      for (double limit : new double[] { tolerences.getAlignmentLimit(), -tolerences.getAlignmentLimit() })
      {
         double y = plot.getRangeAxis(axis).valueToJava2D(limit, area, plot.getRangeAxisEdge(axis));
         g2.draw(new Line2D.Double(x0, y, x1, y));
      }
   }
}
