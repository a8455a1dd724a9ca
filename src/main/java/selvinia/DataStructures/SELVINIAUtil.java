/*
 * Rounds a value to a number of decimals; 1.2345 at 2 gives round(123.45) = 123, so 1.23.
 */
package selvinia.DataStructures;

/**
 * Small numeric helpers.
 */
public class SELVINIAUtil
{
   public static double roundToXDecimalPoints(double value, int decimals)
   {
      double scale = Math.pow(10.0, decimals);
      return Math.round(value * scale) / scale;
   }
}
