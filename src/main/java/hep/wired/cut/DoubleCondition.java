/*
 * Double range cut with low and high bounds. Each setter stores its value with no check against
 * the other bound or the domain, then notifies listeners.
 */
package hep.wired.cut;

public class DoubleCondition extends Condition
{
	private double _low;
	private double _high;

	public DoubleCondition( DoubleConditionDefinition definition, double low, double high )
	{
		super( definition, Type.DOUBLE );
		_low = low;
		_high = high;
	}

	public double getLow()
	{
		return _low;
	}

	public double getHigh()
	{
		return _high;
	}

	public void setLow( double low )
	{
		_low = low;
		fireStateChanged();
	}

	public void setHigh( double high )
	{
		_high = high;
		fireStateChanged();
	}
}
