/*
 * Stores one password as the bytes of record 1 of the "password" record store. Each call opens the
 * store, creating it if it is absent, and closes it again before returning.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/*
 * Keeps the password in the phone's record store, in its first record
 * */
public class DB {
	private static final String STORE = "password";

	public String getPassword(){
		try{
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			// An empty store yields the empty string, so there is no null case.
			String password = "";
			
			if (rs.getNumRecords() > 0){
				password = new String(rs.getRecord(1));
			}
			rs.closeRecordStore();
			return password;
			
		}	catch	(RecordStoreException ex){
			// Record store failures become unchecked, so callers declare nothing.
			throw new RuntimeException(ex.toString());
		}
	}

	public void setPassword(String password){
		try{
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			// Both directions use the platform's default charset, so a read returns what was
			// written.
			byte[] data = password.getBytes();
			
			if (rs.getNumRecords() > 0){
				rs.setRecord(1, data, 0, data.length);
				
			}	else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
			
		}	catch	(RecordStoreException ex){
			throw new RuntimeException(ex.toString());
		}
	}
}
