package vrts.vxcs.gui.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JTable;

import vrts.vxcs.gui.util.DialogBox;
import vrts.vxcs.gui.util.GuiUtil;

/**
 * This class is used for printing a table
 */
public class PrintTable implements Printable
{
    // member variables
    JTable m_pTable;
    String m_str;

    String[] tableCols = null;

    /**
     * total of all rows
     */
    int rowCount = 0;

    /**
     * total height of all rows including their margins
     */
    int actualTableHeight = 0;
    /**
     * Computes the summed row height before any page is printed, because print() uses it to decide
     * how many pages exist. Printing starts from this constructor, and nothing is printed when the
     * table is null.
     */
    public PrintTable(String strTitle,JTable pTable,String[] strCols)
    {
        tableCols = strCols;
        this.m_pTable = pTable;

        if (m_pTable != null)
        {
            //We need this calculation for PrintTable  below
            rowCount = m_pTable.getRowCount();
            for(int i=0;i< rowCount ;i++)
            {
                //Actual Total Height of the Table
                actualTableHeight += m_pTable.getRowHeight(i);             
                //We add the Spacing between the row to the actual height of the row.
                actualTableHeight += m_pTable.getRowMargin() * 2 ; 
            }            
            try
            {
                PrinterJob printJob = PrinterJob.getPrinterJob();
                printJob.setPrintable(this);

                // The job runs only when the user confirms the print dialog. Cancelling shows
                // neither message, and a print failure only prints a stack trace.
                if (printJob.printDialog())
                {
                    DialogBox.showInfo( GuiUtil.getLocalString("printdlg.msg.start", new Object[] {strTitle} ), GuiUtil.getLocalString("printdlg.msg.title") );
                    printJob.print();
                    DialogBox.showInfo( GuiUtil.getLocalString("printdlg.msg.finish", new Object[] {strTitle} ), GuiUtil.getLocalString("printdlg.msg.title") );
                }
            }
            catch (Exception PrintException)
            {
                PrintException.printStackTrace();
            }
        }
    }

    /**
     * 
     * @param g java.awt.Graphics
     * @param pageFormat java.awt.print.PageFormat
     * @param pageIndex int
     * @return int
     * @throws java.awt.print.PrinterException
     */
    public int print(Graphics g,PageFormat pageFormat,int pageIndex) throws PrinterException
    {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setColor(Color.black);
        m_pTable.setVisible(true);

        int fontHeight = g2d.getFontMetrics().getHeight();
        int fontDesent = g2d.getFontMetrics().getDescent();

        // One font line is taken off the usable height so the page number fits beneath the table.
        double pageHeight = pageFormat.getImageableHeight()-fontHeight;//leave room for page number
        double pageWidth = pageFormat.getImageableWidth();
        double tableWidth = (double) m_pTable.getColumnModel().getTotalColumnWidth();

        double scale = 1;
        // Wide tables are shrunk to fit the page width and narrow ones are never enlarged. For
        // example, an 800-wide table on a 400-wide page gets a scale of 0.5.
        if (tableWidth >= pageWidth)
        {
            scale =  pageWidth / tableWidth;
        }
                                 
        double headerHeightOnPage =   m_pTable.getTableHeader().getHeight() * scale;                          
        double tableWidthOnPage = tableWidth * scale;

        double oneRowHeight = ((double) m_pTable.getRowHeight()+ m_pTable.getRowMargin()) * scale;
        // Only whole rows fit on a page, so every page shows the same band of pageHeightForTable
        // and no row is split.
        int numRowsOnAPage = (int)((pageHeight-headerHeightOnPage)/oneRowHeight);
        double pageHeightForTable = oneRowHeight * numRowsOnAPage;
              
        //this is the total display height on its page.
        double actualTableHeightonPage = (actualTableHeight * scale);                           
        // Estimates the page count from the scaled table height divided by the row band each page
        // holds. The header repeated on each page already lies outside that band. For example, a
        // table 2.5 bands high gives 2.5, which rounds up to 3.
        double totalNumPages = (actualTableHeightonPage/pageHeightForTable);
        if(pageIndex >= getIntVal(totalNumPages))
        {
            return Printable.NO_SUCH_PAGE;
        }

        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2d.drawString("Page: "+(pageIndex+1),(int)pageWidth/2-35, (int)(pageHeight+fontHeight-fontDesent));//bottom center

        g2d.translate(0f,headerHeightOnPage);
        // Shifts up by the bands already printed so this page's rows land just below the header.
        g2d.translate(0f, -pageIndex*pageHeightForTable);

        //If this piece of the table is smaller than the size available, make it as long as others
        g2d.setClip(0, (int)(pageHeightForTable*pageIndex), (int)Math.ceil(tableWidthOnPage),
                        (int)Math.ceil(pageHeightForTable));

        g2d.scale(scale,scale);
        m_pTable.paint(g2d);
        // The scale and both translations are undone so the header is painted in page coordinates
        // at the top of each page.
        g2d.scale(1/scale,1/scale);
        g2d.translate(0f, pageIndex*pageHeightForTable);
        g2d.translate(0f, -headerHeightOnPage);
        g2d.setClip(0, 0, (int)Math.ceil(tableWidthOnPage),
                 (int)Math.ceil(headerHeightOnPage));
        g2d.scale(scale,scale);
        m_pTable.getTableHeader().paint(g2d);

        return Printable.PAGE_EXISTS;
    }
    /**
     * Rounds a positive value up to the next whole number.
     * @param dval double
     * @return int
     */
    public int getIntVal(double dval)
    {
        // Takes the fractional part, so any remainder above zero rounds up. For example, 2.1 gives
        // 3 and 2.0 gives 2.
        double temp = dval - (int)dval;
        if( temp > 0)
            return ((int)dval+1);
        else
            return (int)dval;
    }
}
