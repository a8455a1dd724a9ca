package selvinia.DataStructures.FlightParameters;

import java.util.List;

/**
 * Flight parameters of a VOR inspection: the flights flown, in order.
 */
public class FPVOR
{
   /**
    * Held as passed, not copied; the example passes an immutable List.of.
    */
   protected List<FPVORFlight> flights;

   public FPVOR(List<FPVORFlight> flights)
   {
      this.flights = flights;
   }

   public List<FPVORFlight> getFlights()
   {
      return flights;
   }
}
