package selvinia.DataStructures.GraphPTS.Tolerences;

/**
 * Tolerences of an orbital VOR flight: the alignment limit, in degrees either side of zero.
 */
public class TolerencesVOROrbital
{
   /**
    * Fixed at 2.5 degrees, the same for every category and flight.
    */
   public double getAlignmentLimit()
   {
      return 2.5;
   }
}
