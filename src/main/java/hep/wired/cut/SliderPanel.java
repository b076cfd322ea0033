/*
 * Lays out a vertical control column: a name label, the high-value field above the Slider, the
 * low-value field below it, a mark checkbox, an apply checkbox and a reset button. Each control
 * forwards its action to the current SliderEditor and does nothing while no editor is set.
 * setModel fills the label and fields from the editor and relabels the mark checkbox by value
 * type. A small main method shows one panel holding a double condition for manual testing.
 */
package hep.wired.cut;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class SliderPanel extends JPanel
{
	/**
	 * The editor that receives all control actions; it is null while no condition is shown and
	 * while setModel runs.
	 */
	private SliderEditor _model;
	
	private final int _padding = 3;
	
	protected JLabel _nameLabel;
	protected Slider _slider;
	protected JTextField _lowField;
	protected JTextField _highField;
	protected JCheckBox _markBox;
	protected JCheckBox _applyBox;
	protected JButton _resetButton;
	
	public SliderPanel()
	{
		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
	
		_nameLabel = new JLabel();
		_nameLabel.setAlignmentX( 0.5f );
		add( _nameLabel );
		
		add( Box.createRigidArea( new Dimension(0,_padding) ) );
		
		_highField = new JTextField();
		// Pressing Enter in the high field passes its text to the editor. Text that fails to parse
		// is replaced by the editor's current high string.
		_highField.addActionListener( new ActionListener() 
		{
			public void actionPerformed( ActionEvent e )
			{
				if( _model != null )
				{
					try
					{
						_model.updateFromHighField( _highField.getText() );
					}
					catch( NumberFormatException x )
					{
						_highField.setText( _model.getHighString() );
					}
				}
			}           
		});
		
		Box box = Box.createHorizontalBox();
		box.add( Box.createRigidArea( new Dimension( _padding,0 ) ) );
		box.add( _highField );
		box.add( Box.createRigidArea( new Dimension( _padding, 0 ) ) );
		add( box );
		
		add( Box.createRigidArea( new Dimension(0,_padding) ) );

		_slider = new Slider();
		add( _slider );
		
		add( Box.createRigidArea( new Dimension(0,_padding) ) );

		_lowField = new JTextField();
		// Same as the high field: text that fails to parse is reverted to the editor's low string.
		_lowField.addActionListener( new ActionListener() 
		{
			public void actionPerformed( ActionEvent e )
			{
				if( _model != null )
				{
					try
					{
						_model.updateFromLowField( _lowField.getText() );
					}
					catch( NumberFormatException x )
					{
						_lowField.setText( _model.getLowString() );
					}
				}
			}           
		});

		box = Box.createHorizontalBox();
		box.add( Box.createRigidArea( new Dimension( _padding,0 ) ) );
		box.add( _lowField );
		box.add( Box.createRigidArea( new Dimension(_padding,0) ) );		
		add( box );
		
		add( Box.createRigidArea( new Dimension(0,_padding) ) );
		
		_markBox = new JCheckBox("Snap");
		// The box's meaning depends on the editor's type, which setModel shows by relabelling it:
		// Snap for integer types, Log for doubles.
		_markBox.addActionListener( new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if( _model != null )
				{
					_model.setMark( _markBox.isSelected() );
				}
			}           
		});
		_markBox.setAlignmentX( 0.5f );
		add(_markBox);		
		
		add(Box.createRigidArea( new Dimension(0,_padding) ) );
		
		// Starts checked. SliderEditor.setCondition copies its state, and later toggles are pushed
		// to the editor with setApplyImmediately.
		_applyBox = new JCheckBox("Apply", true);
		_applyBox.setToolTipText( "Check to apply changes as you move sliders" );
		_applyBox.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				if( _model != null )
				{
					_model.setApplyImmediately( _applyBox.isSelected() );
				}
			}
		});
		_applyBox.setAlignmentX( 0.5f );
		add(_applyBox);
		
		add( Box.createRigidArea( new Dimension( 0,_padding ) ) );

		_resetButton = new JButton( "Reset" );
		_resetButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				if( _model != null )
				{
					_model.reset();
				}
			}
		});
		_resetButton.setToolTipText( "Reset range to include entire domain" );
		_resetButton.setAlignmentX( 0.5f );
		add(_resetButton);

	}      
	      
	public void setModel( SliderEditor model )
	{
		// _model stays null while the controls are filled in, so the listeners, which all check
		// for null, ignore events until the new editor is stored at the end.
		_model = null;
		
		if( model == null )
		{
			_nameLabel.setText( "" );
			_nameLabel.setToolTipText( null );
		
			_highField.setText( "" );		
			_lowField.setText( "" );
			// With no editor, the slider parks its knobs at the ends and disables itself.
			_slider.setModel( null );

			this.setEnabled( false );
		}
		else
		{
            _nameLabel.setText( model.getCondition().getDefinition().getName() );
            _nameLabel.setToolTipText( model.getCondition().getDefinition().getDescription() );
           
			model.updateFields();
			_markBox.setSelected( model.getMark() );
			
			// Integer and long types label the checkbox Snap and double types label it Log; any
			// other type keeps the previous label.
			switch( model.getType() )
			{
			case INTEGER:
			case LONG:
				_markBox.setText( "Snap" );
				_markBox.setToolTipText( "Check to make sliders snap to nearest integral values" );
				break;
			case DOUBLE:
				_markBox.setText( "Log" );
				_markBox.setToolTipText( "Check to use log scale" );
			}
			
			this.setEnabled( true );

			revalidate();
		}
		
		_model = model;	
	}
	
	public JLabel getNameLabel()
	{
		return _nameLabel;
	}
	
	public Slider getSlider()
	{
		return _slider;
	}
	
	public JTextField getLowField()
	{
		return _lowField;
	}
	
	public JTextField getHighField()
	{
		return _highField;
	}
	
	public JCheckBox getMarkBox()
	{
		return _markBox;
	}
	
	public JCheckBox getApplyWhileChangingBox()
	{
		return _applyBox;
	}
	
	public JButton getResetButton()
	{
		return _resetButton;
	}
				    
	       
	/**
	 * Manual test entry point. A look-and-feel failure is ignored so the default look stays in
	 * use, and the GUI is built on the event dispatch thread.
	 */
	public static void main(String[] args)
	{
		try
		{
			UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
		}
		catch (Exception e)
		{            
		}
		 
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				createAndShowGUI();
			}
		});
	}     
	       
	private static void createAndShowGUI()
	{ 
		JFrame frame = new JFrame("Range Selector Test");
		frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
	   
		JPanel newContentPane = new JPanel();
		newContentPane.setOpaque( true );
		newContentPane.setLayout( new BoxLayout( newContentPane, BoxLayout.Y_AXIS ) );
		frame.setContentPane( newContentPane );
	   
		doTest( newContentPane );
	
		frame.setMinimumSize( new Dimension(10, 300 ) );
		frame.setPreferredSize( new Dimension(100, 900 ) );
		
		frame.pack();
		frame.setVisible( true );
	}
	
	/**
	 * A DoubleSliderEditor is made for a fresh panel and given the double condition before the
	 * panel joins the content pane.
	 */
	private static void doTest( JPanel panel )
	{
		
		IntegerConditionDefinition icd = new IntegerConditionDefinition("int condition def");
		icd.setDomain( new int[] { -11, 30} );
		IntegerCondition ic = new IntegerCondition(icd, -1, 1);
		
		DoubleConditionDefinition dcd = new DoubleConditionDefinition("double condition def");
		dcd.setDomain( new double[] { 0.05, 3872365.4} );
		DoubleCondition dc = new DoubleCondition(dcd, 1000, 3001);
		
		SliderPanel sliderPanel = new SliderPanel();

		DoubleSliderEditor m = new DoubleSliderEditor( sliderPanel ); 
		m.setCondition( dc );
		
		panel.add( sliderPanel );
		
	}           
}
