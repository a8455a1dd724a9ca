/*
 * Checks the Chebyshev filter's pass and stop behaviour on 400-sample signals with 4 poles and a
 * cutoff of 0.05 of the sample rate. Each case runs both as Butterworth (ripple 0) and with 0.5
 * percent ripple, and the x values must pass through unchanged.
 */
package DigitalFilters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntToDoubleFunction;

import org.junit.jupiter.api.Test;

/**
 * The filter's own rules: low-pass keeps a constant and removes a fast sine, high-pass the reverse.
 */
class ChebyshevTest
{
   /** Gain over the last 100 of 400 samples, after the start-up transient: output RMS over input RMS. */
   private static double settledGain(IntToDoubleFunction signal, boolean highPass, double ripple)
   {
      List<Double> x = new ArrayList<>();
      List<Double> y = new ArrayList<>();
      List<Double> xOut = new ArrayList<>();
      List<Double> yOut = new ArrayList<>();
      // The outputs are filled with zeros first because filter writes by index and needs lists the
      // size of the input.
      for (int i = 0; i < 400; i++)
      {
         x.add(i * 0.5);
         y.add(signal.applyAsDouble(i));
         xOut.add(0.0);
         yOut.add(0.0);
      }
      new Chebyshev().filter(x, y, xOut, yOut, 0.05, highPass, ripple, 4);
      assertEquals(x, xOut);
      // Only samples 300 to 399 count, so the start-up transient does not skew the ratio.
      return rms(yOut.subList(300, 400)) / rms(y.subList(300, 400));
   }

   private static double rms(List<Double> values)
   {
      return Math.sqrt(values.stream().mapToDouble(v -> v * v).average().getAsDouble());
   }

   @Test
   void lowPassKeepsConstantAndHighPassKeepsFastSine()
   {
      IntToDoubleFunction constant = i -> 1.0;
      // sin(pi * i / 2) repeats every 4 samples, which is 0.25 of the sample rate and far above
      // the 0.05 cutoff.
      IntToDoubleFunction fast = i -> Math.sin(Math.PI * i / 2.0);
      for (double ripple : new double[] { 0.0, 0.5 })
      {
         assertEquals(1.0, settledGain(constant, false, ripple), 0.01);
         assertEquals(0.0, settledGain(fast, false, ripple), 0.01);
         assertEquals(0.0, settledGain(constant, true, ripple), 0.01);
         assertEquals(1.0, settledGain(fast, true, ripple), 0.01);
      }
   }
}
