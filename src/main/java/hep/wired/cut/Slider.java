/*
 * Draws a vertical two-knob range selector on a JLayeredPane: a track, a shaded range between the
 * knobs, a ruler with ticks and labels, and two triangular marks beside the knobs. Positions are
 * pixel offsets from 0 to _size. The high knob sits above the low knob (smaller y), and the drag
 * handlers keep _high no greater than _low. The SliderEditor model supplies positions, scaling and
 * the ruler during doLayout, and gets knob positions back during a drag and once more on release.
 * The _lowMoved and _highMoved flags are shared by the knob listeners and doLayout, so a relayout
 * during a drag does not snap the knobs back to the model.
 */
package hep.wired.cut;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class Slider extends JPanel
{
	/**
	 * Layer depths for the layered pane, where a higher number paints above a lower one: the ruler
	 * lies under the track and range, and the knobs and marks lie on top.
	 */
	private Integer RULLER_LAYER = new Integer( 1 );
	private Integer TRACK_LAYER = new Integer( 2 );
	private Integer RANGE_LAYER = new Integer( 3 );
	private Integer KNOB_LAYER = new Integer( 4 );
	private Integer MARK_LAYER = new Integer( 5 );

	private SliderEditor _model;
	private final int _knobWidth = 15;
	private final int _knobHeight = 15;
	private final int _majorTickWidth = 10;
	private final int _minorTickWidth = 5;
	private final int _gap1 = 3;
	private final int _gap2 = 3;
	private final int _trackWidth = 5;
	/**
	 * Set in createRuler to _gap1 plus the major tick length plus the widest label width.
	 */
	private int _rullerWidth;

	private int _markSize;

	private JLayeredPane _layeredPane;
	private Ruler _ruller;
	private JButton _highKnob;
	private JButton _lowKnob;
	private JPanel _highMark;
	private JPanel _lowMark;

	private JPanel _track;
	private JPanel _range;

	/**
	 * _size is the knob travel in pixels: the pane height minus both knob heights. _low and _high
	 * are offsets within 0.._size. The high knob is drawn at _high and the low knob one knob
	 * height lower, at _low + _knobHeight.
	 */
	int _size;
	int _low;
	int _high;

	/**
	 * Set when a knob is pressed or pushed along by the other knob. They stop doLayout from
	 * repositioning knobs during a drag and tell mouseReleased which values to report.
	 */
	private boolean _lowMoved;
	private boolean _highMoved;

	public Slider()
	{
		this( null );
	}

	public Slider( SliderEditor model )
	{
		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
		setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4 ) );

		_layeredPane = new JLayeredPane();
		_layeredPane.setMinimumSize( new Dimension( 31, 50 ) );
		_layeredPane.setPreferredSize( new Dimension( 31, 20000 ) );
		add( _layeredPane );

		_track = new JPanel();
		_track.setBorder( BorderFactory.createEtchedBorder() );
		_layeredPane.add( _track, TRACK_LAYER );

		_range = new JPanel();
		_range.setBorder( BorderFactory.createEtchedBorder() );
		_range.setBackground( Color.LIGHT_GRAY );
		_range.setOpaque( true );
		_layeredPane.add( _range, RANGE_LAYER );

		_markSize = 8;

		_highMark = new JPanel()
		{
			// A right triangle with its right angle at the lower left, filling the bottom-left
			// half of the square mark.
			Polygon p = new Polygon( new int[] { 0, 0, _markSize }, new int[] { _markSize, 0, _markSize },
					3 );

			@Override
			protected void paintComponent( Graphics g )
			{
				super.paintComponent( g );
				g.setColor( Color.DARK_GRAY );
				g.fillPolygon( p );
			}
		};
		Dimension mark = new Dimension( _markSize, _markSize );
		_highMark.setPreferredSize( mark );
		_highMark.setMinimumSize( mark );
		_highMark.setMaximumSize( mark );
		_highMark.setOpaque( false );
		_layeredPane.add( _highMark, MARK_LAYER );

		_lowMark = new JPanel()
		{
			// A right triangle with its right angle at the top left, filling the top-left half of
			// the square mark.
			Polygon p = new Polygon( new int[] { 0, 0, _markSize }, new int[] { _markSize, 0, 0 }, 3 );

			@Override
			protected void paintComponent( Graphics g )
			{
				super.paintComponent( g );
				g.setColor( Color.DARK_GRAY );
				g.fillPolygon( p );
			}
		};
		_lowMark.setPreferredSize( mark );
		_lowMark.setMinimumSize( mark );
		_lowMark.setMaximumSize( mark );
		_lowMark.setOpaque( false );
		_layeredPane.add( _lowMark, MARK_LAYER );

		Dimension knob = new Dimension( _knobWidth, _knobHeight );
		_highKnob = new JButton();
		_highKnob.setPreferredSize( knob );
		_highKnob.setMinimumSize( knob );
		_highKnob.setMaximumSize( knob );
		_layeredPane.add( _highKnob, KNOB_LAYER );

		_lowKnob = new JButton();
		_lowKnob.setPreferredSize( knob );
		_lowKnob.setMinimumSize( knob );
		_lowKnob.setMaximumSize( knob );
		_layeredPane.add( _lowKnob, KNOB_LAYER );

		// Low-knob drag: the mouse movement is added to _low, which is clamped to 0.._size. If the
		// low knob passes above the high knob, the high knob is pushed along to the same value and
		// the model gets both ends; otherwise it gets only the low end.
		KnobMouseListener knobListener = new KnobMouseListener()
		{
			@Override
			public void mousePressed( MouseEvent e )
			{
				super.mousePressed( e );
				_lowMoved = true;
			}

			@Override
			public void mouseDragged( MouseEvent e )
			{
				// e.getY() is relative to the knob, which has already moved with earlier drag
				// events, so subtracting the press point y gives the movement since the last
				// event. Example: pressed at y=7 with _low=100, an event at y=10 moves _low to
				// 103.
				_low += e.getY() - y;

				if( _low > _size )
				{
					_low = _size;
				}
				else if( _low < 0 )
				{
					_low = 0;
				}

				_lowKnob.setLocation( 0, _low + _knobHeight );

				if( _low < _high )
				{
					_highMoved = true;
					_high = _low;
					_highKnob.setLocation( 0, _high );
					_model.updateFromSlider( _low, _high, true );
				}
				else
				{
					_model.updateFromSliderLow( _low, true );
				}
				// The range runs from the middle of the high knob to the middle of the low knob.
				// It starts at _high + 7, and its height _low - _high + 15 ends it at _low + 22,
				// the centre of the low knob that spans _low + 15 to _low + 30.
				_range.setBounds( 4, _high + _knobHeight / 2, 7, (_low - _high) + _knobHeight );
			}
		};
		_lowKnob.addMouseListener( knobListener );
		_lowKnob.addMouseMotionListener( knobListener );

		knobListener = new KnobMouseListener()
		{
			@Override
			public void mousePressed( MouseEvent e )
			{
				super.mousePressed( e );
				_highMoved = true;
			}

			@Override
			public void mouseDragged( MouseEvent e )
			{
				// Mirrors the low-knob drag: _high is clamped to 0.._size, and if the high knob
				// goes below the low knob, the low knob follows it to the same value.
				_high += e.getY() - y;

				if( _high < 0 )
				{
					_high = 0;
				}
				else if( _high > _size )
				{
					_high = _size;
				}

				_highKnob.setLocation( 0, _high );


				if( _high > _low )
				{
					_lowMoved = true;
					_low = _high;

					_lowKnob.setLocation( 0, _low + _knobHeight );

					_model.updateFromSlider( _low, _high, true );
				}
				else
				{
					_model.updateFromSliderHigh( _high, true );
				}
				_range.setBounds( 4, _high + _knobHeight / 2, 7, (_low - _high) + _knobHeight );
			}
		};
		_highKnob.addMouseListener( knobListener );
		_highKnob.addMouseMotionListener( knobListener );

		setModel( model );
	}

	@Override
	public void doLayout()
	{
		super.doLayout();

		// Do not re-initialise ruller if sliders are being moved
		if( _lowMoved || _highMoved )
		{
			return;
		}

		// _size must be set before setScale and createRuler, because the Ruler constructor divides
		// _size to choose its number of divisions.
		_size = _layeredPane.getHeight() - 2 * _knobHeight;

		_track.setPreferredSize( new Dimension( _trackWidth, _layeredPane.getHeight() ) );
		_track.setSize( new Dimension( _trackWidth, _layeredPane.getHeight() ) );
		_track.setLocation( 5, 0 );

		if( _model != null )
		{
			_model.setScale();

			createRuler();

			// The model's low and high are read again after setScale and used directly as pixel
			// offsets for the knobs and marks.
			updateKnobPositions( _model.getLow(), _model.getHigh() );
			updateMarkPositions( _model.getLow(), _model.getHigh() );
		}

		revalidate();
	}

	public void setModel( SliderEditor model )
	{
		if( model == null )
		{
			_model = null;
			// With no model the knobs are parked at the ends: low at _size puts the low knob's
			// bottom at the pane's bottom edge, high at 0 puts the high knob at its top.
			_size = _layeredPane.getHeight() - 2 * _knobHeight;
			updateKnobPositions( _size, 0 );
			setEnabled( false );
		}
		else
		{
			_model = model;
			
			// setBounds is used instead of setLocation because components in a layered pane, which
			// has no layout manager by default, start with zero size. The marks sit at y=0 until
			// doLayout places them.
			_highKnob.setBounds( 0, _model.getHigh(), _knobWidth, _knobHeight );
			_lowKnob.setBounds( 0, _model.getLow() + _knobHeight, _knobWidth, _knobHeight );
			_highMark.setBounds( _knobWidth, 0, _markSize, _markSize );
			_lowMark.setBounds( _knobWidth, 0, _markSize, _markSize );
			
			setEnabled( true );
			
			doLayout();
		}

		// The flags are cleared after the layout above, so the new model starts with no pending
		// move to report on release.
		_lowMoved = false;
		_highMoved = false;
	}

	/**
	 * Sets both offsets from the model without calling back into it, so model-driven updates
	 * cannot loop through updateFromSlider.
	 */
	void updateKnobPositions( int low, int high )
	{
		_low = low;
		_high = high;

		_lowKnob.setLocation( 0, _low + _knobHeight );
		_highKnob.setLocation( 0, _high );
		_range.setBounds( 4, _high + _knobHeight / 2, 7, (_low - _high) + _knobHeight );
	}

	void updateKnobPositionLow( int low )
	{
		_low = low;
		_lowKnob.setLocation( 0, _low + _knobHeight );
		_range.setBounds( 4, _high + _knobHeight / 2, 7, (_low - _high) + _knobHeight );
	}

	void updateKnobPositionHigh( int high )
	{
		_high = high;
		_highKnob.setLocation( 0, _high );
		_range.setBounds( 4, _high + _knobHeight / 2, 7, (_low - _high) + _knobHeight );
	}

	void updateMarkPositions( int low, int high )
	{

		// The high mark's top is at high + 8, so its bottom edge sits at high + 16, one pixel
		// below the high knob's bottom at high + 15. The low mark's top lines up with the low
		// knob's top at low + 15.
		_highMark.setLocation( _knobWidth, ( high + 1 ) + _knobHeight - _markSize );
		_lowMark.setLocation( _knobWidth, low + _knobHeight  );
	}

	void updateMarkPositionLow( int low )
	{
		_lowMark.setLocation( _knobWidth, low + _knobHeight );

	}

	void updateMarkPositionHigh( int high )
	{
		_highMark.setLocation( _knobWidth, ( high + 1 ) + _knobHeight - _markSize );
	}

	/**
	 * Builds a default ruler with room for 12 labels. The int overload sets the label capacity,
	 * and a value of zero or less means nDiv + 2.
	 */
	Ruler getNewRuler()
	{
		return new Ruler( 12 );
	}

	Ruler getNewRuler( int n )
	{
		return new Ruler( n );
	}

	private void createRuler()
	{
		// The model builds and fills the ruler. Its widest label sets the ruler width, which in
		// turn sets the pane's minimum and preferred widths.
		_ruller = _model.createRuler();
		_rullerWidth = _gap1 + _majorTickWidth + _ruller.maxLabelWidth;
		
		_layeredPane.setMinimumSize( new Dimension( _gap1 + _knobWidth + _rullerWidth, 50 ) );
		_layeredPane.setPreferredSize( new Dimension( _gap1 + _knobWidth + _rullerWidth, 2000 ) );

		// Removes the previous ruler panel, so that repeated layouts do not stack ruler panels in
		// the bottom layer.
		for( Component c : _layeredPane.getComponentsInLayer( RULLER_LAYER ) )
		{
			_layeredPane.remove( c );
		}

		JPanel panel = new JPanel()
		{
			@Override
			protected void paintComponent( Graphics g )
			{
				super.paintComponent( g );
				paintRuller( g );
			}
		};

		panel.setLayout( null );
		_layeredPane.add( panel, RULLER_LAYER );
		// The ruler panel starts to the right of the knobs and is as tall as the whole pane, so
		// ruler positions are shifted down by _knobHeight when painted.
		panel.setBounds( _gap1 + _knobWidth, 0, _rullerWidth, _size + 2 * _knobHeight );
	}

	private void paintRuller( Graphics g )
	{
		Font font = getFont();
		FontMetrics fm = getFontMetrics( font );

		// Adding _knobHeight maps ruler positions into pane coordinates. Half the font size lowers
		// the baseline so the text is roughly centred on its position, and each label is
		// right-aligned against the ruler's edge.
		int offset = _knobHeight + font.getSize() / 2;

		for( int i = 0; i < _ruller.labels.size(); i++ )
		{
			String label = _ruller.labels.get( i );
			g.drawString( label, _rullerWidth - fm.stringWidth( label ), _ruller.labelPos.get( i ) + offset );
		}

		g.setColor( Color.GRAY );
		for( int y: _ruller.major )
		{
			y += _knobHeight;
			g.drawLine( 0, y, _majorTickWidth, y );

		}

		// Minor ticks run from half the major length to its end, 5 to 10 pixels, while major ticks
		// span 0 to 10.
		offset = (int) (0.5 * _majorTickWidth);
		for( int y: _ruller.minor)
		{
			y += _knobHeight;		
			g.drawLine( offset, y, _majorTickWidth, y );
		}
	}

	/**
	 * Values of 10000 and above use scientific notation, as do values below 0.001, including zero
	 * and all negatives. The rest use plain notation with one to three decimals. Examples: 12345
	 * gives 1.2345E4, 3.14159 gives 3.142, 0.0005 gives 5.0E-4.
	 */
	public String format( double x )
	{
		DecimalFormat largeFormat = new DecimalFormat( "0.0####E0" );
		DecimalFormat plainFormat = new DecimalFormat( "###0.0##" );
		DecimalFormat smallFormat = new DecimalFormat( "0.0####E0" );
		
		if( x >= 10000 )
		{
			return largeFormat.format( x );
		}

		if( x >= 0.001 )
		{
			return plainFormat.format( x );
		}

		return smallFormat.format( x );
	}

	/**
	 * Press and release handling shared by both knobs. y holds the press point within the knob,
	 * which the drag handlers read.
	 */
	private class KnobMouseListener extends MouseAdapter
	{
		protected int y;

		@Override
		public void mousePressed( MouseEvent e )
		{
			y = e.getY();
		}

		@Override
		public void mouseReleased( MouseEvent e )
		{
			if( _model == null )
			{
				return;
			}

			// On release the final values are sent with dragging set to false: both ends if one
			// knob pushed the other, else only the end that moved. The flags are then cleared so
			// doLayout may reposition the knobs again.
			if( _lowMoved )
			{
				if( _highMoved )
				{
					_model.updateFromSlider( _low, _high, false );
				}
				else
				{
					_model.updateFromSliderLow( _low, false );
				}
			}
			else if( _highMoved )
			{
				_model.updateFromSliderHigh( _high, false );
			}

			_lowMoved = false;
			_highMoved = false;
		}
	}

	/**
	 * Ruler data filled in by the model: label positions and texts in parallel lists, plus major
	 * and minor tick positions, all as offsets in 0.._size.
	 */
	class Ruler
	{
		ArrayList<Integer> labelPos;
		ArrayList<String> labels;

		ArrayList<Integer> major;
		ArrayList<Integer> minor;

		int maxLabelWidth;

		FontMetrics fm;

		int nDiv;

		Ruler()
		{
			this( 0 );
		}

		Ruler( int nLabels )
		{
			// nDiv is the travel divided by four font sizes, capped at 10 and raised to at least
			// 1. Example: _size 400 with a 12-point font gives 400/12 = 33, then 33/4 = 8
			// divisions, and an nLabels of 0 becomes 10.
			nDiv = Math.min( 10, _size / _layeredPane.getFont().getSize() / 4 );
			if( nDiv < 1 )
			{
				nDiv = 1;
			}
			if( nLabels < 1 )
			{
				nLabels = nDiv + 2;
			}
			labelPos = new ArrayList<Integer>( nLabels );
			labels = new ArrayList<String>( nLabels );
			major = new ArrayList<Integer>( 3 * nLabels );
			minor = new ArrayList<Integer>( 11 * nLabels );

			fm = _layeredPane.getFontMetrics( _layeredPane.getFont() );
			maxLabelWidth = 0;
		}

		void addLabel( int pos, String label )
		{
			labelPos.add( pos );
			labels.add( label );
			// Tracks the widest label, measured in the layered pane's font, so that createRuler
			// can size the ruler panel.
			maxLabelWidth = Math.max( maxLabelWidth, fm.stringWidth( label ) );
		}

		void addMajorTick( int pos )
		{
			major.add( pos );
		}

		void addMinorTick( int pos )
		{
			minor.add( pos );
		}

	}
}
