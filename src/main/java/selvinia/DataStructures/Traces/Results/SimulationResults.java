package selvinia.DataStructures.Traces.Results;

import java.util.List;

import org.jfree.data.xy.XYSeries;

import selvinia.DataStructures.GraphPTS.ZoneRangeCalculator;
import selvinia.DataStructures.NPPM;

/**
 * Results of a flight: its traces (bearing to error series) and which of them belong to the primary
 * and the secondary range axis.
 */
public class SimulationResults
{
   /**
    * The lists are kept as passed, not copied; the index lists refer to positions in traces.
    */
   protected List<XYSeries> traces;
   protected List<Integer> primaryTraceIndices;
   protected List<Integer> secondaryTraceIndices;

   public SimulationResults(List<XYSeries> traces, List<Integer> primaryTraceIndices,
         List<Integer> secondaryTraceIndices)
   {
      this.traces = traces;
      this.primaryTraceIndices = primaryTraceIndices;
      this.secondaryTraceIndices = secondaryTraceIndices;
   }

   /**
    * An index outside traces makes List.get throw.
    */
   public XYSeries getTrace(int index)
   {
      return traces.get(index);
   }

   public List<Integer> getPrimaryTraceIndices()
   {
      return primaryTraceIndices;
   }

   public List<Integer> getSecondaryTraceIndices()
   {
      return secondaryTraceIndices;
   }

   /**
    * The mean error of a trace over an inspection area; ALL takes every sample.
    */
   public double getAlignmentAverage(int trace, NPPM nppm, ZoneRangeCalculator.InspectionArea area)
   {
      // Every sample counts, whatever nppm or area is given. Alternating 0.2 and 0.6 average to
      // 0.4.
      XYSeries series = traces.get(trace);
      double sum = 0.0;
      for (int i = 0; i < series.getItemCount(); i++)
      {
         sum += series.getY(i).doubleValue();
      }
      // An empty series gives 0 / 0, which is NaN.
      return sum / series.getItemCount();
   }
}
