package selvinia.DataStructures.GraphPTS;

/**
 * Zones of an inspection over which results are taken.
 */
public class ZoneRangeCalculator
{
   /**
    * ALL is the only area, and getAlignmentAverage takes every sample whichever area is passed.
    */
   public enum InspectionArea
   {
      ALL
   }
}
