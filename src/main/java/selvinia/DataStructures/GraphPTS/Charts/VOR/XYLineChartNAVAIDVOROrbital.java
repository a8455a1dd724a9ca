/*
 * Draws and analyses the chart for an orbital VOR inspection, where the x values are bearings
 * around a circle flown at the first flight's start range. The constructor caches the average
 * alignment error, and later calls read it. calculateBends low-pass filters the plot's first
 * series with a 4-pole Chebyshev filter and stores the largest bend and a shifted "Bends" series.
 * calculateRoughness high-pass filters the same data and measures it against the inherited
 * bendValueAt, so bends are normally computed first. drawTolerences draws the orbital tolerance
 * limits on the error axis and can overlay a box that summarises the stored maxima.
 */
package selvinia.DataStructures.GraphPTS.Charts.VOR;

import DigitalFilters.Chebyshev;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import selvinia.DataStructures.FlightParameters.FPVOR;
import selvinia.DataStructures.FlightParameters.FPVORFlight;
import selvinia.DataStructures.GraphPTS.Plots.XYPlotSELVINIA;
import selvinia.DataStructures.GraphPTS.Tolerences.TolerencesVOROrbital;
import selvinia.DataStructures.GraphPTS.ZoneRangeCalculator;
import selvinia.DataStructures.SELVINIAUtil;
import selvinia.DataStructures.NPPM;
import selvinia.DataStructures.Traces.Results.SimulationResults;
import selvinia.Exceptions.InvalidCategoryException;

import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;

public class XYLineChartNAVAIDVOROrbital extends XYLineChartNAVAIDVOR
{

   /**
    * The simulation results must be non-null, since the alignment average is read from them
    * straight away.
    */
   public XYLineChartNAVAIDVOROrbital(String title, Font titleFont, Plot plot, boolean createLegend, NPPM nppm, SimulationResults sr)
   {
      super(title, titleFont, plot, createLegend, nppm, sr);
      this.nppm = nppm;
      this.sr = sr;

      anchorPoint = AnchorPoint.BOTTOM_CENTER;
      category = null;
      // The alignment average is taken for trace 0 over every inspection area, then reused by both
      // filters and by the summary box.
      alignmentValue = sr.getAlignmentAverage(0, nppm, ZoneRangeCalculator.InspectionArea.ALL);
   }

   @Override
   protected void drawZoneTolerencePercentagesBox(Graphics2D g2, Point center, int index)
   {
      // Bend values are rounded to 2 decimals, but the bend bearing is rounded to 1 decimal.
      double bendValue = SELVINIAUtil.roundToXDecimalPoints(maxBendOverall, 2);
      double bendPercentage = SELVINIAUtil.roundToXDecimalPoints(maxBendPercentage, 2);
      double bendDistance = SELVINIAUtil.roundToXDecimalPoints(maxBendPositionOverall, 1);

      double roughnessValue = SELVINIAUtil.roundToXDecimalPoints(maxRoughnessOverall, 2);
      double roughnessPercentage = SELVINIAUtil.roundToXDecimalPoints(maxRoughnessPercentage, 2);
      double roughnessDistance = SELVINIAUtil.roundToXDecimalPoints(maxRoughnessPositionOverall, 2);

      // Alignment is shown as a share of 2.5, so an error of 0.5 is displayed as 20%.
      double alignmentPercentage = SELVINIAUtil.roundToXDecimalPoints(alignmentValue / 2.5 * 100.0, 2);
      double alignment = SELVINIAUtil.roundToXDecimalPoints(alignmentValue, 2);

      String roughnessString = "Roughness/Scalloping = " + roughnessValue + "deg (" + roughnessPercentage
            + "%) at bering " + roughnessDistance + "nmi";
      String alignmentString = "Alignment Error = " + alignment + " (" + alignmentPercentage + "%)";
      String bendString = "Maximum Bend = " + bendValue + "(" + bendPercentage + ") at bering " + bendDistance
            + " deg";

      String[] s = { roughnessString, alignmentString, bendString };

      FontMetrics m = g2.getFontMetrics();

      // The box width follows the widest of the three lines, measured with the current font.
      int col = 0;
      for (int i = 0; i < s.length; i++)
      {
         if (m.stringWidth(s[i]) > col)
            col = m.stringWidth(s[i]);
      }

      // Both dimensions get a 10% margin, and the height covers three line heights.
      Dimension size = new Dimension((int) (col * 1.1), (int) (s.length * m.getHeight() * 1.1));
      Point location = calculateBoxPosition(g2, size);

      Rectangle rec = new Rectangle(location, size);
      g2.setPaint(Color.BLACK);
      // The background is half-transparent black so the plot shows through, then full opacity is
      // restored for the white text.
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
      g2.fill(rec);
      g2.setColor(Color.WHITE);
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

      // Each line is centred on one third of the box, at 1/6, 1/2 and 5/6 of its height.
      printZone(s[0], g2, size, location, 1.0 / 6.0);
      printZone(s[1], g2, size, location, 1.0 / 2.0);
      printZone(s[2], g2, size, location, 5.0 / 6.0);
   }

   protected void calculateBendsFAA()
   {
      // Only series 0 of the dataset is filtered, and it needs at least two items because the
      // sample spacing is read from items 0 and 1.
      int count = ((XYPlot) getPlot()).getDataset().getItemCount(0);
      ArrayList<Double> xSignal = new ArrayList<Double>();
      ArrayList<Double> ySignal = new ArrayList<Double>();
      ArrayList<Double> xOutputLow = new ArrayList<Double>();
      ArrayList<Double> yOutputLow = new ArrayList<Double>();

      // Ten zero samples with tiny increasing x values are placed before the data, and the output
      // lists are kept the same length as the input.
      for (int i = 0; i < 10; i++)
      {
         xSignal.add(i * 0.0000001);
         ySignal.add(0.0);
         xOutputLow.add(0.0);
         yOutputLow.add(0.0);
      }
      for (int i = 0; i < count; i++)
      {
         xSignal.add(((XYPlot) getPlot()).getDataset().getXValue(0, i));
         ySignal.add(((XYPlot) getPlot()).getDataset().getYValue(0, i));
         xOutputLow.add(0.0);
         yOutputLow.add(0.0);
      }
      double fcHertz = 1.0 / 35.0;// Hz
      double nmiperh = 140.00;

      double value0 = ((XYPlot) getPlot()).getDataset().getXValue(0, 0);
      double value1 = ((XYPlot) getPlot()).getDataset().getXValue(0, 1);

      // The sample rate follows from 140 nmi/h flown on a circle of the start range. For example,
      // a 10 nmi range gives a 62.83 nmi circumference, 2.228 circles/h and 802.1 deg/h. With 0.5
      // deg per sample that is 1604 samples/h, or 0.4456 samples/s.
      double anglepersample = value1 - value0;
      double circumference = 2.0 * Math.PI
            * ((FPVORFlight) ((FPVOR) nppm.getFlightParameters()).getFlights().get(0)).getStartRangeNMI();
      double circlesperhour = nmiperh / circumference;
      double angleperhour = circlesperhour * 360.0;
      double sampleperhour = angleperhour / anglepersample;
      double samplepersecond = sampleperhour / 3600.0;

      double ignore = angleperhour / 120.0;

      System.out.println("Ignore first: " + ignore);
      // A zero range gives a zero circumference, which makes the sample rate infinite, so the
      // method returns and leaves the previous bend fields untouched.
      if (Double.isInfinite(samplepersecond))
      {
         System.err.println("Samples per second is infinity, did you have a 0 range?");
         return;
      }
      // The 1/35 Hz cutoff is turned into cycles per sample. In the example above, 0.02857 /
      // 0.4456 gives 0.0641.
      fcHertz = fcHertz / samplepersecond;

      Chebyshev chebyshev = new Chebyshev();
      chebyshev.filter(xSignal, ySignal, xOutputLow, yOutputLow, fcHertz, false, 0.0, 4);// Run 4 pole chebyshev.
      maxBendFromCenterline = 0.0;
      maxBendFromAlignment = 0.0;
      // The largest deviation is tracked in two ways, from zero (centerline) and from the cached
      // alignment value, and each keeps the x where it occurred.
      for (int i = 0; i < yOutputLow.size(); i++)
      {
         if (Math.abs(yOutputLow.get(i)) > maxBendFromCenterline)
         {
            maxBendFromCenterline = Math.abs(yOutputLow.get(i));
            maxBendPositionFromCenterline = xOutputLow.get(i);
         }
         if (Math.abs(yOutputLow.get(i) - alignmentValue) > maxBendFromAlignment)
         {
            maxBendFromAlignment = Math.abs(yOutputLow.get(i) - alignmentValue);
            maxBendPositionFromAlignment = xOutputLow.get(i);
         }
      }
      // The larger of the two deviations, with its bearing, becomes the overall bend, which is
      // shown as a share of 3.5.
      maxBendOverall = (maxBendFromAlignment > maxBendFromCenterline) ? maxBendFromAlignment : maxBendFromCenterline;
      maxBendPositionOverall = (maxBendFromAlignment > maxBendFromCenterline) ? maxBendPositionFromAlignment
            : maxBendPositionFromCenterline;
      maxBendPercentage = maxBendOverall / 3.5 * 100.0;

      // Degrees per second times 17.5 gives the bearing covered in 17.5 s, which is 3.9 deg in the
      // example. The stored curve is shifted back by this amount.
      double offset = samplepersecond * anglepersample * 17.5;

      bends = new XYSeries("Bends");
      for (int i = 0; i < xOutputLow.size(); i++)
      {
         bends.add(xOutputLow.get(i) - offset, yOutputLow.get(i));
      }
   }

   @Override
   protected void calculateBends()
   {
      // The bend flag is set only after the calculation, including when it returned early on an
      // infinite sample rate.
      calculateBendsFAA();
      bendsCalculated = true;
   }
    
   protected void calculateRoughnessFAA() {
       calculateRoughness();
   }

   @Override
   protected void calculateRoughness()
   {
      // The flag is set before any work, so it stays true even if the early return below skips the
      // filter.
      roughnessCalculated = true;
      int count = ((XYPlot) getPlot()).getDataset().getItemCount(0);
      ArrayList<Double> xSignal = new ArrayList<Double>();
      ArrayList<Double> ySignal = new ArrayList<Double>();
      ArrayList<Double> xOutputHigh = new ArrayList<Double>();
      ArrayList<Double> yOutputHigh = new ArrayList<Double>();

      double value0 = ((XYPlot) getPlot()).getDataset().getXValue(0, 0);
      double value1 = ((XYPlot) getPlot()).getDataset().getXValue(0, 1);

      for (int i = 0; i < 10; i++)
      {
         xSignal.add(i * 0.0000001);
         ySignal.add(0.0);
         xOutputHigh.add(0.0);
         yOutputHigh.add(0.0);
      }
      for (int i = 0; i < count; i++)
      {
         xSignal.add(((XYPlot) getPlot()).getDataset().getXValue(0, i));
         ySignal.add(((XYPlot) getPlot()).getDataset().getYValue(0, i));
         xOutputHigh.add(0.0);
         yOutputHigh.add(0.0);
      }
      // This uses the same padding, cutoff and sample-rate derivation as the bend calculation, but
      // the filter runs in high-pass mode.
      double fc = 1.0 / 35.0;// Hz
      double nmiperh = 140.00;

      double anglepersample = value1 - value0;
      double circumference = 2.0 * Math.PI
            * ((FPVORFlight) ((FPVOR) nppm.getFlightParameters()).getFlights().get(0)).getStartRangeNMI();
      double circlesperhour = nmiperh / circumference;
      double angleperhour = circlesperhour * 360.0;
      double sampleperhour = angleperhour / anglepersample;
      double samplepersecond = sampleperhour / 3600.0;

      fc = fc / samplepersecond;
      // Unlike the bend path, the cutoff is divided before the infinity check. The result is
      // discarded when the method returns.
      if (Double.isInfinite(samplepersecond))
      {
         System.err.println("Samples per second is infinity, did you have a 0 range?");
         return;
      }

      // Run 4 pole chebyshev
      Chebyshev chebyshev = new Chebyshev();
      chebyshev.filter(xSignal, ySignal, xOutputHigh, yOutputHigh, fc, true, 0.0, 4);
      maxRoughnessFromCenterline = 0.0;
      maxRoughnessFromAlignment = 0.0;
      maxRoughnessFromBend = 0.0;
      for (int i = 0; i < yOutputHigh.size(); i++)
      {
         if (Math.abs(yOutputHigh.get(i)) > maxRoughnessFromCenterline)
         {
            maxRoughnessFromCenterline = Math.abs(yOutputHigh.get(i));
            maxRoughnessPositionFromCenterline = xOutputHigh.get(i);
         }
         if (Math.abs(yOutputHigh.get(i) - alignmentValue) > maxRoughnessFromAlignment)
         {
            maxRoughnessFromAlignment = Math.abs(yOutputHigh.get(i) - alignmentValue);
            maxRoughnessPositionFromAlignment = xOutputHigh.get(i);
         }
         // The same 17.5 s bearing shift is applied before the filtered value is compared with
         // bendValueAt, so the comparison is made at the shifted bearing.
         double offset = samplepersecond * anglepersample * 17.5;
         if (Math.abs(yOutputHigh.get(i) - bendValueAt(xOutputHigh.get(i) - offset)) > maxRoughnessFromBend)
         {
            maxRoughnessFromBend = Math.abs(yOutputHigh.get(i) - bendValueAt(xOutputHigh.get(i) - offset));
            maxRoughnessPositionFromBend = xOutputHigh.get(i) - offset;
         }
      }
      // The overall roughness and its bearing come from the larger of the alignment and bend
      // deviations.
      maxRoughnessOverall = (maxRoughnessFromAlignment > maxRoughnessFromBend) ? maxRoughnessFromAlignment
            : maxRoughnessFromBend;
      maxRoughnessPositionOverall = (maxRoughnessFromAlignment > maxRoughnessFromBend)
            ? maxRoughnessPositionFromAlignment
            : maxRoughnessPositionFromBend;
      // The percentage instead takes the larger of the centerline and bend deviations and divides
      // it by 3.0. A value of 1.5 gives 50%.
      maxRoughnessPercentage = (maxRoughnessFromCenterline > maxRoughnessFromBend) ? maxRoughnessFromCenterline
            : maxRoughnessFromBend;
      maxRoughnessPercentage = maxRoughnessPercentage / 3.0 * 100.0;
      // Unlike the bends series, the roughness series keeps the unshifted x values.
      roughness = new XYSeries("Roughness");
      for (int i = 0; i < xOutputHigh.size(); i++)
      {
         roughness.add(xOutputHigh.get(i), yOutputHigh.get(i));
      }
   }

   @Override
   protected void drawTolerences(Graphics2D g2)
   {
      // Drawing is clipped to the plot's data area after axis space is removed, and the previous
      // clip is restored on every exit path.
      AxisSpace space = ((XYPlotSELVINIA) getPlot()).getAxisSpace(g2, plotArea);
      Rectangle2D area = space.shrink(plotArea, null);
      Shape clip = g2.getClip();

      g2.clip(area);
      int axis = whichAxisRequiresTolerences();
      if (axis == -1)
      {
         g2.setClip(clip);
         return;
      }
      List<Integer> indices = null;
      // Axis 0 uses the primary trace indices and any other axis uses the secondary ones.
      if (axis == 0)
         indices = sr.getPrimaryTraceIndices();
      else
         indices = sr.getSecondaryTraceIndices();

      try
      {
         for (int i = 0; i < indices.size(); i++)
         {
            // A new orbital tolerance object is drawn for each trace. An InvalidCategoryException
            // stops the remaining traces, but the box and the clip restore still run.
            draw(new TolerencesVOROrbital(), g2, area, indices.get(i), axis);
         }
      } catch (InvalidCategoryException e)
      {
         System.out.println(e.toString());
         e.printStackTrace();
      }

      if (drawBox)
      {
         // The box reads element 0, so the chosen index list must be non-empty when drawBox is
         // set.
         drawZoneTolerencePercentagesBox(g2, new Point(150, 200), indices.get(0));
      }
      g2.setClip(clip);
   }

   /**
    * This returns the first range axis whose label contains "Error", or -1 when there is none.
    */
   private int whichAxisRequiresTolerences()
   {
      XYPlot plot = (XYPlot) getPlot();
      for (int i = 0; i < plot.getRangeAxisCount(); i++)
      {
         if (plot.getRangeAxis(i).getLabel().contains("Error"))
         {
            return i;
         }
      }
      return -1;
   }
}
