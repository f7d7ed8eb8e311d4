package vrts.vxcs.ipm.ipm;

/**
 * A Class Used to notify the server state on Connect.
 */

public class ServerStateException extends java.lang.Exception {

     int serverState = -1;

     ServerStateException(String s) {
	     super(s);
     }

     /**
      * The message reads "Server State: 3" for state 3; the String constructor leaves the state at
      * -1.
      */
     ServerStateException(int state) {
	     this("Server State: "+state);
	     serverState = state;
     }

     public void setServerState(int state){
	     serverState = state;
     }

     public int getServerState(){
	     return serverState;
     }
}
