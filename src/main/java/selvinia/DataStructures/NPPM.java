package selvinia.DataStructures;

/**
 * Holds the parameters of a flight inspection; for a VOR flight they are an FPVOR.
 */
public class NPPM
{
   /**
    * Typed as Object, so readers must cast to the parameters they expect.
    */
   protected Object flightParameters;

   public NPPM(Object flightParameters)
   {
      this.flightParameters = flightParameters;
   }

   public Object getFlightParameters()
   {
      return flightParameters;
   }
}
