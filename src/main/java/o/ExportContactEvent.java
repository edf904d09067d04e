/*
 * Analytics token named "export_contact_evt" with only BaseToken's default parameters.
 */
package o;

public final class ExportContactEvent extends BaseToken {

    public ExportContactEvent() {
        super("export_contact_evt");
    }
}
