package vrts.vxcs.prime.query;

import java.util.Vector;

//this class holds the information regarding
//a particular query.

class Query {

/**
 * Query holds the text, inputs, timestamp and result table of one query.
 */
private String queryText = new String();
private Vector inputVector = new Vector();
private String resultTable[][];			// table holding the query results
private String timeStamp = new String();

public void setQueryText(String strQueryText)
{
   queryText = strQueryText;	
}    


/**
 * Inputs are appended, not replaced, so calling this twice keeps the earlier inputs as well.
 */
public void setQueryInput(Vector vInput)
{
    for(int i = 0; i < vInput.size(); i++)
    {
        inputVector.addElement(vInput.elementAt(i));
    }    
}


public void setTimeStamp(String strTimeStamp)
{
   timeStamp = strTimeStamp;
}    


public void setResult(String resultTableIn[][])
{   
    if(resultTableIn == null)
        return;

	// The width is the longest input row, so shorter rows are padded with nulls.
	int width = 0;
	for(int i = 0;i<resultTableIn.length;i++)
	{
		width = Math.max(width, resultTableIn[i].length);
	}
	resultTable = new String[resultTableIn.length][width];

	for(int i = 0;i<resultTableIn.length;i++)
	{
		for(int j = 0;j<resultTableIn[i].length;j++)
		{
			resultTable[i][j] = resultTableIn[i][j];
		}
	}
}    


public String getQueryText()
{
	return queryText;
}

public Vector getQueryInput()
{
	return inputVector;
}

public String getTimeStamp()
{
	return timeStamp;
}

public String[][] getResult()
{
	return resultTable;
}    

}
