package hep.wired.cut;

/**
 * SliderEditor for a DoubleCondition, on a linear scale or, while the mark box is on, a log10
 * scale.
 */
public class DoubleSliderEditor extends SliderEditor
{
	private double _low;
	private double _high;
	private double _min;
	private double _max;
	private boolean _log;

	// Pixel = ( _top - scaled value ) * _scale, so the domain's max is at 0 and its min at the
	// slider's travel.
	private double _top;
	private double _scale;

	public DoubleSliderEditor( SliderPanel panel )
	{
		super( panel );
	}

	private DoubleCondition getDoubleCondition()
	{
		return (DoubleCondition) getCondition();
	}

	@Override
	void setDomain()
	{
		DoubleCondition condition = getDoubleCondition();
		double[] domain = ( (DoubleConditionDefinition) condition.getDefinition() ).getDomain();
		_low = condition.getLow();
		_high = condition.getHigh();
		_min = domain[0];
		_max = domain[1];
	}

	@Override
	void setScale()
	{
		_top = scaled( _max );
		// On the log scale the domain's min must be above zero. Example with a travel of 100: min
		// 1 and max 1000 give _top 3 and _scale 100 / 3, so the value 10 lands at pixel ( 3 - 1 )
		// * 33.3, about 67.
		_scale = _slider._size / ( _top - scaled( _min ) );
	}

	private double scaled( double value )
	{
		return _log ? Math.log10( value ) : value;
	}

	int toPixel( double value )
	{
		return (int) Math.round( ( _top - scaled( value ) ) * _scale );
	}

	double toValue( int pixel )
	{
		// Inverse of toPixel only up to rounding to whole pixels.
		double scaled = _top - pixel / _scale;
		return _log ? Math.pow( 10, scaled ) : scaled;
	}

	@Override
	boolean getMark()
	{
		return _log;
	}

	@Override
	void setMark( boolean mark )
	{
		_log = mark;
		_slider.doLayout();
		_slider.repaint();
	}

	@Override
	int getLow()
	{
		return toPixel( _low );
	}

	@Override
	int getHigh()
	{
		return toPixel( _high );
	}

	@Override
	String getLowString()
	{
		return _slider.format( _low );
	}

	@Override
	String getHighString()
	{
		return _slider.format( _high );
	}

	@Override
	void updateFromSlider( int low, int high, boolean dragging )
	{
		_low = toValue( low );
		_high = toValue( high );
		apply( dragging );
		updateFields();
	}

	@Override
	void updateFromSliderLow( int low, boolean dragging )
	{
		_low = toValue( low );
		apply( dragging );
		updateLowField();
	}

	@Override
	void updateFromSliderHigh( int high, boolean dragging )
	{
		_high = toValue( high );
		apply( dragging );
		updateHighField();
	}

	/**
	 * Sets low and high on the condition at each drag step while applying immediately, else only
	 * on release, and moves the marks to them.
	 */
	private void apply( boolean dragging )
	{
		if( dragging && !_applyImmediately )
		{
			return;
		}
		// Only a changed value is set. Each set reaches setDomain, which reads both values back
		// from the condition.
		DoubleCondition condition = getDoubleCondition();
		// Both are copied before any set. setLow reaches setDomain, which rereads _high from the
		// condition and would drop the new high before setHigh runs.
		double low = _low;
		double high = _high;
		if( low != condition.getLow() )
		{
			condition.setLow( low );
		}
		if( high != condition.getHigh() )
		{
			condition.setHigh( high );
		}
		_slider.updateMarkPositions( getLow(), getHigh() );
	}

	// The condition's listener, stateChanged, moves knobs, marks and fields.
	@Override
	void updateFromLowField( String text ) throws NumberFormatException
	{
		getDoubleCondition().setLow( Double.parseDouble( text ) );
	}

	@Override
	void updateFromHighField( String text ) throws NumberFormatException
	{
		getDoubleCondition().setHigh( Double.parseDouble( text ) );
	}

	@Override
	void reset()
	{
		// These are two separate sets, so listeners hear two changes. Between them, low is at min
		// while high is still the old value.
		getDoubleCondition().setLow( _min );
		getDoubleCondition().setHigh( _max );
	}

	/**
	 * Linear: nDiv even divisions, labelled, with four minor ticks in each. Log: a label at each
	 * power of ten and minor ticks at its multiples 2 to 9.
	 */
	@Override
	Slider.Ruler createRuler()
	{
		Slider.Ruler ruler = _slider.getNewRuler();
		if( _log )
		{
			// Starts at the power of ten at or below min and skips values outside the domain.
			// Example: 0.05 to 3872365.4 runs powers -2 to 6 and labels 0.1 up to 1.0E6.
			for( int power = (int) Math.floor( Math.log10( _min ) ); power <= Math.log10( _max ); power++ )
			{
				for( int i = 1; i < 10; i++ )
				{
					double value = i * Math.pow( 10, power );
					if( value >= _min && value <= _max )
					{
						addTick( ruler, value, i == 1 );
					}
				}
			}
		}
		else
		{
			// Example: 0 to 100 with nDiv 4 gives a step of 5 and 21 ticks, labelled at 0, 25, 50,
			// 75 and 100.
			double step = ( _max - _min ) / ( 5 * ruler.nDiv );
			for( int i = 0; i <= 5 * ruler.nDiv; i++ )
			{
				addTick( ruler, _min + i * step, i % 5 == 0 );
			}
		}
		return ruler;
	}

	private void addTick( Slider.Ruler ruler, double value, boolean major )
	{
		int pos = toPixel( value );
		if( major )
		{
			ruler.addLabel( pos, _slider.format( value ) );
			ruler.addMajorTick( pos );
		}
		else
		{
			ruler.addMinorTick( pos );
		}
	}
}
