package selvinia.DataStructures.FlightParameters;

/**
 * One VOR flight; for an orbit its start range is the orbit's radius in nmi.
 */
public class FPVORFlight
{
   /**
    * With zero, the orbital chart computes no bends or roughness.
    */
   protected double startRangeNMI;

   public FPVORFlight(double startRangeNMI)
   {
      this.startRangeNMI = startRangeNMI;
   }

   public double getStartRangeNMI()
   {
      return startRangeNMI;
   }
}
