/*
 * Tests a DoubleSliderEditor joined to a SliderPanel over a DoubleCondition with domain 0.05 to
 * 3872365.4, starting at 1000 to 3001. Tests drive the panel as a user would, through mouse events
 * on knobs, field actions and button clicks, or they change the condition directly. They then
 * check that the condition, knob pixels, marks and field texts agree.
 */
package hep.wired.cut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLayeredPane;

import org.junit.Before;
import org.junit.Test;

public class SliderPanelTest
{
	/**
	 * The domain spans nearly eight decades, from log10 -1.30 to 6.59, so the linear and log
	 * scales place the knobs very differently.
	 */
	private static final double MIN = 0.05;
	private static final double MAX = 3872365.4;

	private DoubleCondition _condition;
	private DoubleSliderEditor _editor;
	private SliderPanel _panel;
	private Slider _slider;

	@Before
	public void setUp()
	{
		// Joined as SliderPanel.doTest joins them, then laid out as the shown window would be.
		DoubleConditionDefinition dcd = new DoubleConditionDefinition( "double condition def" );
		dcd.setDomain( new double[] { MIN, MAX } );
		_condition = new DoubleCondition( dcd, 1000, 3001 );
		_panel = new SliderPanel();
		_editor = new DoubleSliderEditor( _panel );
		_editor.setCondition( _condition );
		_slider = _panel.getSlider();
		_panel.setSize( 200, 900 );
		_panel.doLayout();
		_slider.doLayout();
	}

	/**
	 * Checks that each knob sits on the pixel of its bound; comparing pixels avoids the rounding
	 * loss of turning a pixel back into a value.
	 */
	private void assertKnobsAtCondition()
	{
		assertEquals( _editor.toPixel( _condition.getLow() ), _slider._low );
		assertEquals( _editor.toPixel( _condition.getHigh() ), _slider._high );
	}

	private String[] rulerLabels()
	{
		// Builds a new ruler from the editor's current scale and mark state, so it reflects a log
		// switch at once.
		return _editor.createRuler().labels.toArray( new String[0] );
	}

	/** The high (0) or low (1) knob in layer 4, or mark in layer 5. */
	private Component inLayer( int layer, int i )
	{
		return ( (JLayeredPane) _slider.getComponent( 0 ) ).getComponentsInLayer( layer )[i];
	}

	/** Presses the knob, drags it dy pixels and, if release, lets it go. */
	private void drag( boolean high, int dy, boolean release )
	{
		Component knob = inLayer( 4, high ? 0 : 1 );
		// Coordinates are relative to the knob: the press at (5,5) and the drag to (5,5+dy) move
		// the knob dy pixels, and a negative dy moves it up.
		knob.dispatchEvent( new MouseEvent( knob, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1 ) );
		knob.dispatchEvent( new MouseEvent( knob, MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 5 + dy, 0, false, MouseEvent.BUTTON1 ) );
		if( release )
		{
			// Release ends the drag, which is the only point where the condition is set while
			// applying during a change is off.
			knob.dispatchEvent( new MouseEvent( knob, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5 + dy, 1, false, MouseEvent.BUTTON1 ) );
		}
	}

	@Test
	public void startShowsTheCondition()
	{
		assertEquals( "double condition def", _panel.getNameLabel().getText() );
		assertEquals( "3001.0", _panel.getHighField().getText() );
		assertEquals( "1000.0", _panel.getLowField().getText() );
		assertEquals( "Log", _panel.getMarkBox().getText() );
		String[] labels = rulerLabels();
		assertEquals( "0.05", labels[0] );
		// The last label is the linear ruler's final major tick, at MAX.
		assertEquals( "3.87237E6", labels[labels.length - 1] );
		assertKnobsAtCondition();
	}

	@Test
	public void draggingAppliesAtEachStepWhileApplyIsChecked()
	{
		// Applying during a change is on by default, so dragging high 300 pixels up changes the
		// condition without a release.
		drag( true, -300, false );
		assertEquals( _editor.toValue( _slider._high ), _condition.getHigh(), 1e-6 );
		assertEquals( _panel.getHighField().getText(), _slider.format( _condition.getHigh() ) );
		// Only the changed bound is set on the condition.
		assertEquals( 1000, _condition.getLow(), 0 );
	}

	@Test
	public void draggingAppliesOnReleaseWhileApplyIsUnchecked()
	{
		// Turns off applying during a change, so drag steps move only the knob and field.
		_panel.getApplyWhileChangingBox().doClick();
		drag( false, -100, false );
		assertEquals( 1000, _condition.getLow(), 0 );
		assertEquals( _slider.format( _editor.toValue( _slider._low ) ), _panel.getLowField().getText() );
		// The low mark's top is one knob height below the low pixel it shows.
		assertEquals( _editor.toPixel( 1000 ) + 15, inLayer( 5, 1 ).getY() );
		// A zero-length drag with release applies the value the low knob already shows, and the
		// mark then follows the knob.
		drag( false, 0, true );
		assertEquals( _editor.toValue( _slider._low ), _condition.getLow(), 1e-6 );
		assertEquals( _slider._low + 15, inLayer( 5, 1 ).getY() );
	}

	@Test
	public void draggingOneKnobPastTheOtherPushesIt()
	{
		// On the linear scale 1000 and 3001 are a tiny fraction of the domain apart near the
		// bottom, so 300 pixels up carries the low knob past the high one.
		drag( false, -300, true );
		assertEquals( _slider._low, _slider._high );
		assertEquals( _condition.getLow(), _condition.getHigh(), 0 );
		assertEquals( _panel.getLowField().getText(), _panel.getHighField().getText() );
	}

	@Test
	public void fieldsSetTheConditionAndPutBackBadText()
	{
		_panel.getLowField().setText( "250" );
		// Fires the field's action, as Enter would, which parses the text into the condition; 5e5
		// parses as scientific notation.
		_panel.getLowField().postActionEvent();
		_panel.getHighField().setText( "5e5" );
		_panel.getHighField().postActionEvent();
		assertEquals( 250, _condition.getLow(), 0 );
		assertEquals( 5e5, _condition.getHigh(), 0 );
		assertKnobsAtCondition();

		_panel.getLowField().setText( "abc" );
		_panel.getLowField().postActionEvent();
		_panel.getHighField().setText( "" );
		_panel.getHighField().postActionEvent();
		// Text that fails to parse leaves the bound unchanged, and the field is put back to the
		// formatted bound, with 5e5 showing as 5.0E5.
		assertEquals( "250.0", _panel.getLowField().getText() );
		assertEquals( "5.0E5", _panel.getHighField().getText() );
		assertEquals( 250, _condition.getLow(), 0 );
	}

	@Test
	public void logSwitchesScaleAndRulerAndKeepsValues()
	{
		_panel.getMarkBox().doClick();
		// Powers run from floor(log10 0.05) = -2, but 0.01 lies below MIN, so labels start at 0.1
		// and stop at 10^6 because 10^7 exceeds MAX.
		assertArrayEquals( new String[] { "0.1", "1.0", "10.0", "100.0", "1000.0", "1.0E4", "1.0E5", "1.0E6" },
				rulerLabels() );
		// Half way on the log scale is the geometric mean of the domain.
		assertEquals( _slider._size / 2, _editor.toPixel( Math.sqrt( MIN * MAX ) ) );
		// Switching scale changes only pixels; the condition keeps its values, and the knobs move
		// to the new pixels.
		assertEquals( 1000, _condition.getLow(), 0 );
		assertKnobsAtCondition();

		_panel.getMarkBox().doClick();
		assertEquals( "0.05", rulerLabels()[0] );
		assertKnobsAtCondition();
	}

	@Test
	public void resetSpreadsTheRangeOverTheDomain()
	{
		// Reset sets low to MIN, so its knob sits at pixel _size, and high to MAX, so its knob
		// sits at pixel 0.
		_panel.getResetButton().doClick();
		assertEquals( MIN, _condition.getLow(), 0 );
		assertEquals( MAX, _condition.getHigh(), 0 );
		assertEquals( _slider._size, _slider._low );
		assertEquals( 0, _slider._high );
		assertEquals( "0.05", _panel.getLowField().getText() );
	}

	@Test
	public void conditionChangedElsewhereMovesKnobsAndFields()
	{
		// Changing the condition outside the panel still reaches the editor, which listens to it.
		_condition.setLow( 50 );
		_condition.setHigh( 2e6 );
		assertEquals( "50.0", _panel.getLowField().getText() );
		assertEquals( "2.0E6", _panel.getHighField().getText() );
		assertKnobsAtCondition();
	}

	@Test
	public void clearingTheModelParksTheKnobsAtTheEnds()
	{
		// With no model, the high knob sits at the top and the low knob's bottom edge sits at the
		// bottom of the layered pane.
		_panel.setModel( null );
		assertEquals( 0, inLayer( 4, 0 ).getY() );
		Component low = inLayer( 4, 1 );
		assertEquals( _slider.getComponent( 0 ).getHeight(), low.getY() + low.getHeight() );
	}

	@Test
	public void scaleAndItsInverse()
	{
		// On both scales MAX maps to pixel 0 and MIN to _size, and a pixel turned into a value and
		// back gives the same pixel.
		for( boolean log : new boolean[] { false, true } )
		{
			_editor.setMark( log );
			assertEquals( 0, _editor.toPixel( MAX ) );
			assertEquals( _slider._size, _editor.toPixel( MIN ) );
			int pixel = _editor.toPixel( 3001 );
			assertEquals( pixel, _editor.toPixel( _editor.toValue( pixel ) ) );
		}
	}

	@Test
	public void formatHasThreeForms()
	{
		// The expected forms are E notation for 12345 and 0.0005, plain for 0.5, and E notation
		// with exponent 0 for -3.
		assertEquals( "1.2345E4", _slider.format( 12345 ) );
		assertEquals( "0.5", _slider.format( 0.5 ) );
		assertEquals( "5.0E-4", _slider.format( 0.0005 ) );
		assertEquals( "-3.0E0", _slider.format( -3 ) );
	}
}
