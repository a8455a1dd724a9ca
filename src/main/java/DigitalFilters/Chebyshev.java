package DigitalFilters;

import java.util.List;

/**
 * Recursive Chebyshev filter: a cascade of 2-pole stages, low- or high-pass, with a given percent
 * ripple (0 gives a Butterworth response).
 */
public class Chebyshev
{
   /**
    * Filters ySignal into yOut and copies xSignal into xOut; both outputs come sized like the input.
    * fc is the cutoff as a fraction of the sample rate (0 to 0.5) and poles an even count.
    */
   public void filter(List<Double> xSignal, List<Double> ySignal, List<Double> xOut, List<Double> yOut, double fc,
         boolean highPass, double ripple, int poles)
   {
      // a[k] weighs input k samples back, b[k] output k samples back; stages are multiplied in.
      double[] a = new double[poles + 3];
      // Offset by two so the i - 1 and i - 2 reads below stay in range; index 2 holds the z^0
      // term.
      double[] b = new double[poles + 3];
      // Both start as the polynomial 1 before any stage is multiplied in.
      a[2] = 1.0;
      b[2] = 1.0;
      for (int p = 1; p <= poles / 2; p++)
      {
         double[] s = stage(fc, highPass, ripple, poles, p);
         // Copies are needed because the upward loop would otherwise read terms it has already
         // overwritten.
         double[] ta = a.clone();
         double[] tb = b.clone();
         for (int i = 2; i < a.length; i++)
         {
            a[i] = s[0] * ta[i] + s[1] * ta[i - 1] + s[2] * ta[i - 2];
            b[i] = tb[i] - s[3] * tb[i - 1] - s[4] * tb[i - 2];
         }
      }
      // Drop the output's own term, since only past outputs are fed back.
      b[2] = 0.0;
      double sa = 0.0;
      double sb = 0.0;
      for (int i = 0; i <= poles; i++)
      {
         a[i] = a[i + 2];
         // Negated because stages were accumulated as 1 - b1 z^-1 - b2 z^-2, while the recursion
         // adds b[k] times past outputs.
         b[i] = -b[i + 2];
         // High-pass gain is taken at z = -1, so odd terms change sign.
         double sign = (highPass && i % 2 == 1) ? -1.0 : 1.0;
         sa += a[i] * sign;
         sb += b[i] * sign;
      }
      // Unity gain at zero frequency (low-pass) or at half the sample rate (high-pass).
      double gain = sa / (1.0 - sb);
      for (int i = 0; i <= poles; i++)
      {
         a[i] /= gain;
      }
      for (int n = 0; n < ySignal.size(); n++)
      {
         double y = 0.0;
         // Samples before the first are treated as zero, so the first poles outputs are a start-up
         // transient.
         for (int k = 0; k <= poles && k <= n; k++)
         {
            y += a[k] * ySignal.get(n - k);
            if (k > 0)
               y += b[k] * yOut.get(n - k);
         }
         // This uses set, not add, so yOut, xOut and xSignal must already be at least as long as
         // ySignal.
         yOut.set(n, y);
         xOut.set(n, xSignal.get(n));
      }
   }

   /**
    * Coefficients a0, a1, a2, b1, b2 of 2-pole stage p: its pole pair from the Chebyshev (or
    * Butterworth) circle, taken to the z-plane by the bilinear transform and moved to the cutoff.
    */
   private double[] stage(double fc, boolean highPass, double ripple, int poles, int p)
   {
      // Pole angles are pi/poles apart and half a step off the axis. With 4 poles, stage 1 sits at
      // pi/8 and stage 2 at 3pi/8.
      double angle = Math.PI / (poles * 2.0) + (p - 1) * Math.PI / poles;
      double rp = -Math.cos(angle);
      double ip = Math.sin(angle);
      // Zero ripple keeps the Butterworth circle and avoids es = 0 below. Ripple above about 29.3
      // makes the root in kx negative, giving NaN.
      if (ripple != 0.0)
      {
         double es = Math.sqrt(Math.pow(100.0 / (100.0 - ripple), 2) - 1.0);
         double vx = Math.log(1.0 / es + Math.sqrt(1.0 / (es * es) + 1.0)) / poles;
         double kx = Math.cosh(Math.log(1.0 / es + Math.sqrt(1.0 / (es * es) - 1.0)) / poles);
         rp = rp * Math.sinh(vx) / kx;
         ip = ip * Math.cosh(vx) / kx;
      }
      // Bilinear transform with T = 2 for a prototype cut off at 1 rad/s; k below moves that
      // cutoff to w.
      double t = 2.0 * Math.tan(0.5);
      double w = 2.0 * Math.PI * fc;
      double m = rp * rp + ip * ip;
      double d = 4.0 - 4.0 * rp * t + m * t * t;
      double x0 = t * t / d;
      double x1 = 2.0 * t * t / d;
      double x2 = x0;
      double y1 = (8.0 - 2.0 * m * t * t) / d;
      double y2 = (-4.0 - 4.0 * rp * t - m * t * t) / d;
      double k = highPass ? -Math.cos(w / 2.0 + 0.5) / Math.cos(w / 2.0 - 0.5)
            : Math.sin(0.5 - w / 2.0) / Math.sin(0.5 + w / 2.0);
      d = 1.0 + y1 * k - y2 * k * k;
      double a0 = (x0 - x1 * k + x2 * k * k) / d;
      double a1 = (-2.0 * x0 * k + x1 + x1 * k * k - 2.0 * x2 * k) / d;
      double a2 = (x0 * k * k - x1 * k + x2) / d;
      double b1 = (2.0 * k + y1 + y1 * k * k - 2.0 * y2 * k) / d;
      double b2 = (-k * k - y1 * k + y2) / d;
      // High-pass flips the signs of the odd terms.
      return highPass ? new double[] { a0, -a1, a2, -b1, b2 } : new double[] { a0, a1, a2, b1, b2 };
   }
}
