/*
 * Abstract base for condition editors that drive a Slider and its SliderPanel; subclasses map the
 * condition's domain to slider pixel offsets and back. Values go to the slider through
 * updateSlider and its one-sided variants, and to the text fields through the update*Field
 * methods. They come back from the slider through updateFromSlider* and from the fields through
 * updateFromLowField and updateFromHighField.
 */
package hep.wired.cut;

import javax.swing.event.ChangeEvent;

public abstract class SliderEditor extends ConditionEditor
{
	Slider _slider;
	SliderPanel _panel;
	protected boolean _applyImmediately; //Either always, or when sliders stop moving

	/**
	 * Takes the slider from the panel, so the panel must be built before the editor.
	 */
	public SliderEditor( SliderPanel panel)
	{		
		_slider = panel.getSlider();
		_panel = panel;
	}

	abstract void setDomain(); //Low,high,min,max

	abstract void setScale();

	@Override
	public void setCondition( Condition condition )
	{
		super.setCondition( condition );
		

		// setDomain must run before the slider gets this model, because slider.setModel lays out
		// at once and calls getLow, getHigh and createRuler.
		setDomain();
		
		_slider.setModel( this );
		
		_panel.setModel( this );
		// The apply flag is copied from the panel's checkbox each time a condition is set, so a
		// new condition follows the box's current state.
		_applyImmediately = _panel.getApplyWhileChangingBox().isSelected();
	}
	
	@Override
	public SliderPanel getPanel()
	{
		return _panel;
	}

	boolean getApplyImmediately()
	{
		return _applyImmediately;
	}

	abstract boolean getMark() throws IllegalArgumentException;

	abstract int getLow();

	abstract int getHigh();
	
	abstract String getLowString();

	abstract String getHighString();

	/**
	 * Any change re-derives the domain, lays the slider out again and refreshes both text fields.
	 */
	@Override
	public void stateChanged( ChangeEvent event )
	{
		setDomain();
		_slider.doLayout();
		updateFields();
	}

	abstract void updateFromSlider( int low, int high, boolean dragging );

	abstract void updateFromSliderLow( int low, boolean dragging );
	
	abstract void updateFromSliderHigh( int high, boolean dragging );
	
	/**
	 * getLow and getHigh must return pixel offsets in the slider's 0.._size range, since the
	 * slider uses them directly as knob and mark positions.
	 */
	void updateSlider()
	{
		if ( _slider == null )
		{
			return;
		}
		int low = getLow();
		int high = getHigh();
		_slider.updateKnobPositions( low, high );
		_slider.updateMarkPositions( low, high );
	}

	void updateSliderLow()
	{
		if ( _slider == null )
		{
			return;
		}
		int low = getLow();
		_slider.updateKnobPositionLow( low);
		_slider.updateMarkPositionLow( low);
	}

	void updateSliderHigh()
	{
		if ( _slider == null )
		{
			return;
		}
		int high = getHigh();
		_slider.updateKnobPositionHigh( high );
		_slider.updateMarkPositionHigh( high );
	}

	void setApplyImmediately( boolean state )
	{
		_applyImmediately = state;
	}

	abstract void setMark( boolean mark );

	abstract void reset();

	abstract void updateFromLowField( String text ) throws NumberFormatException;
	
	abstract void updateFromHighField( String text ) throws NumberFormatException;

	void updateLowField()
	{
		if ( _panel != null )
		{
			_panel.getLowField().setText( getLowString() );
		}
	}

	void updateHighField()
	{
		if ( _panel != null )
		{
			_panel.getHighField().setText( getHighString());
		}
	}

	void updateFields()
	{

		if ( _panel != null )
		{
			_panel.getLowField().setText( getLowString() );
			_panel.getHighField().setText( getHighString() );
		}

	}

	abstract Slider.Ruler createRuler();
}
