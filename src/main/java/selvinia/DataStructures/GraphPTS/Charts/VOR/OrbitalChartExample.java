/*
 * Builds one orbital VOR chart from a CSV file and saves it as a 1000 by 600 PNG. The trace read
 * from the file is used twice: as the plot's dataset and as trace 0 of the results, where it is
 * the only primary trace. The first argument becomes the start range of the single flight in the
 * flight parameters.
 */
package selvinia.DataStructures.GraphPTS.Charts.VOR;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import selvinia.DataStructures.FlightParameters.FPVOR;
import selvinia.DataStructures.FlightParameters.FPVORFlight;
import selvinia.DataStructures.GraphPTS.Plots.XYPlotSELVINIA;
import selvinia.DataStructures.NPPM;
import selvinia.DataStructures.Traces.Results.SimulationResults;

/**
 * Example caller: reads bearing,error lines (degrees) from a CSV and saves the orbital chart as a PNG.
 * Arguments: startRangeNMI input.csv output.png
 */
public class OrbitalChartExample
{
   public static void main(String[] args) throws IOException
   {
      XYSeries trace = new XYSeries("Course Error");
      for (String line : Files.readAllLines(Paths.get(args[1])))
      {
         // Each line must hold at least two comma-separated numbers; a header or a blank line
         // makes the parsing throw.
         String[] field = line.split(",");
         trace.add(Double.parseDouble(field[0].trim()), Double.parseDouble(field[1].trim()));
      }
      NPPM nppm = new NPPM(new FPVOR(List.of(new FPVORFlight(Double.parseDouble(args[0])))));
      // Trace 0 goes on the primary range axis, and no trace uses the secondary axis.
      SimulationResults sr = new SimulationResults(List.of(trace), List.of(0), List.of());
      XYPlotSELVINIA plot = new XYPlotSELVINIA(new XYSeriesCollection(trace), new NumberAxis("Bearing (deg)"),
            new NumberAxis("Course Error (deg)"), new XYLineAndShapeRenderer(true, false));
      XYLineChartNAVAIDVOROrbital chart = new XYLineChartNAVAIDVOROrbital("Orbital VOR", JFreeChart.DEFAULT_TITLE_FONT,
            plot, true, nppm, sr);
      ChartUtils.saveChartAsPNG(new File(args[2]), chart, 1000, 600);
   }
}
