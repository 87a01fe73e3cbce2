package MITI;

/** Checked exception of the MIR library; its message is usually a catalog message. */
public class MIRException extends Exception {

    public MIRException(String message) {
        super(message);
    }
}
