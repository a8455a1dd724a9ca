/*
 * Tests the orbital chart through an anonymous subclass that records each bend, roughness,
 * tolerance line and summary box step in the shared calls list before running the real step. Every
 * chart holds one 720-point trace from 0 to 359.5 degrees, built the way the example builds it.
 * Rendering with createBufferedImage triggers the first draw, and that draw is when bends and
 * roughness are filled in.
 */
package selvinia.DataStructures.GraphPTS.Charts.VOR;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntToDoubleFunction;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;

import selvinia.DataStructures.FlightParameters.FPVOR;
import selvinia.DataStructures.FlightParameters.FPVORFlight;
import selvinia.DataStructures.GraphPTS.Plots.XYPlotSELVINIA;
import selvinia.DataStructures.GraphPTS.Tolerences.TolerencesVOROrbital;
import selvinia.DataStructures.NPPM;
import selvinia.DataStructures.Traces.Results.SimulationResults;
import selvinia.Exceptions.InvalidCategoryException;

/**
 * The orbital chart's jobs, on charts built the way the example builds them.
 */
class XYLineChartNAVAIDVOROrbitalTest
{
   /**
    * Shared by every chart the helper builds; the test that inspects it clears it before each
    * label.
    */
   private final List<String> calls = new ArrayList<>();

   /** A chart over 720 samples at 0.5 degree steps that records the steps of its drawing. */
   private XYLineChartNAVAIDVOROrbital chart(double startRangeNMI, String rangeLabel, IntToDoubleFunction error)
   {
      XYSeries trace = new XYSeries("Course Error");
      // Sample i sits at bearing i * 0.5, so the error functions take the sample index, not the
      // bearing.
      for (int i = 0; i < 720; i++)
         trace.add(i * 0.5, error.applyAsDouble(i));
      NPPM nppm = new NPPM(new FPVOR(List.of(new FPVORFlight(startRangeNMI))));
      SimulationResults sr = new SimulationResults(List.of(trace), List.of(0), List.of());
      XYPlotSELVINIA plot = new XYPlotSELVINIA(new XYSeriesCollection(trace), new NumberAxis("Bearing (deg)"),
            new NumberAxis(rangeLabel), new XYLineAndShapeRenderer(true, false));
      return new XYLineChartNAVAIDVOROrbital("Orbital VOR", JFreeChart.DEFAULT_TITLE_FONT, plot, true, nppm, sr)
      {
         @Override
         protected void calculateBends()
         {
            calls.add("bends");
            super.calculateBends();
         }

         @Override
         protected void calculateRoughness()
         {
            calls.add("roughness");
            super.calculateRoughness();
         }

         @Override
         protected void draw(TolerencesVOROrbital t, Graphics2D g2, Rectangle2D area, int index, int axis)
               throws InvalidCategoryException
         {
            calls.add("lines");
            super.draw(t, g2, area, index, axis);
         }

         @Override
         protected void drawZoneTolerencePercentagesBox(Graphics2D g2, Point center, int index)
         {
            calls.add("box");
            super.drawZoneTolerencePercentagesBox(g2, center, index);
         }
      };
   }

   private static IntToDoubleFunction slowBend(double amplitude)
   {
      // One full sine cycle over the 720 samples, so one period spans the whole orbit and the peak
      // falls at bearing 90.
      return i -> amplitude * Math.sin(2.0 * Math.PI * i / 720.0);
   }

   @Test
   void alignmentValueIsTheTraceMean()
   {
      // The values 0.2 and 0.6 alternate and average 0.4. No image is drawn, so the test expects
      // the value to be set when the chart is built.
      assertEquals(0.4, chart(10.0, "Course Error (deg)", i -> i % 2 == 0 ? 0.2 : 0.6).alignmentValue, 1e-9);
   }

   @Test
   void slowBendGivesItsAmplitude()
   {
      XYLineChartNAVAIDVOROrbital chart = chart(10.0, "Course Error (deg)", slowBend(1.0));
      chart.createBufferedImage(800, 500);
      // A one-cycle sine of amplitude 1 should pass through the bend calculation almost whole,
      // within 0.05. The bends series is expected to hold ten points more than the 720-sample
      // trace.
      assertEquals(1.0, chart.maxBendOverall, 0.05);
      // The percentage is expected relative to 3.5, so a bend of 1.0 gives about 28.6 percent.
      assertEquals(chart.maxBendOverall / 3.5 * 100.0, chart.maxBendPercentage, 1e-9);
      assertEquals(730, chart.bends.getItemCount());
   }

   @Test
   void fastScallopShowsInRoughnessNotInBends()
   {
      // A 4-sample period is 2 degrees of bearing. Roughness should keep its 0.5 peak while the
      // bend stays below 0.1.
      XYLineChartNAVAIDVOROrbital chart = chart(10.0, "Course Error (deg)", i -> 0.5 * Math.sin(Math.PI * i / 2.0));
      chart.createBufferedImage(800, 500);
      assertEquals(0.5, chart.maxRoughnessOverall, 0.1);
      assertEquals(0.5, chart.maxRoughnessFromCenterline, 0.1);
      assertTrue(chart.maxBendOverall < 0.1, "bend " + chart.maxBendOverall);
   }

   @Test
   void zeroRangeReturnsEarly()
   {
      // With a start range of 0, both flags still end true but neither series is built.
      XYLineChartNAVAIDVOROrbital chart = chart(0.0, "Course Error (deg)", slowBend(1.0));
      chart.createBufferedImage(800, 500);
      assertTrue(chart.bendsCalculated && chart.roughnessCalculated);
      assertNull(chart.bends);
      assertNull(chart.roughness);
   }

   @Test
   void tolerencesAndBoxOnlyOnAnErrorAxis()
   {
      // Only the range label differs between the two passes. An axis whose label contains "Error"
      // is expected to get the tolerance lines and the box, while the other gets only the
      // calculations.
      for (String label : new String[] { "Course Error (deg)", "Course (deg)" })
      {
         calls.clear();
         XYLineChartNAVAIDVOROrbital chart = chart(10.0, label, slowBend(3.0));
         ChartRenderingInfo info = new ChartRenderingInfo();
         // Passing a ChartRenderingInfo lets the test read the same data area the chart drew on.
         BufferedImage image = chart.createBufferedImage(800, 500, info);
         XYPlot plot = (XYPlot) chart.getPlot();
         Rectangle2D data = info.getPlotInfo().getDataArea();
         // At bearing 180 the trace is at zero, so only the upper limit line can be red at 2.5.
         int x = (int) plot.getDomainAxis().valueToJava2D(180.0, data, plot.getDomainAxisEdge());
         int y = (int) Math.round(plot.getRangeAxis().valueToJava2D(2.5, data, plot.getRangeAxisEdge()));
         Color c = new Color(image.getRGB(x, y));
         boolean error = label.contains("Error");
         // Strong red with little green marks a pixel of the limit line at 2.5.
         assertEquals(error, c.getRed() > 200 && c.getGreen() < 120, c.toString());
         // The recorded order is bends before roughness, then the lines, then the box.
         assertEquals(error ? List.of("bends", "roughness", "lines", "box") : List.of("bends", "roughness"), calls);
      }
   }
}
