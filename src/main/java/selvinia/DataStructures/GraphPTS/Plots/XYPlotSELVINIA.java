package selvinia.DataStructures.GraphPTS.Plots;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * XYPlot that lets its chart ask for the axis space, to find the data area it draws on.
 */
public class XYPlotSELVINIA extends XYPlot
{
   public XYPlotSELVINIA(XYDataset dataset, ValueAxis domainAxis, ValueAxis rangeAxis, XYItemRenderer renderer)
   {
      super(dataset, domainAxis, rangeAxis, renderer);
   }

   /**
    * Exposes XYPlot's protected calculateAxisSpace. The result depends on g2's fonts and the area
    * passed, so callers pass the plot area of the last draw.
    */
   public AxisSpace getAxisSpace(Graphics2D g2, Rectangle2D plotArea)
   {
      return calculateAxisSpace(g2, plotArea);
   }
}
