/*
 * Holds an organization's clsId, with equality and hashing based only on that id. It therefore
 * compares equal to any Organization that reports the same id.
 */
package app;

final class OrganizationValue extends EventReport.Session.App.Organization {
   private String clsId;

   @Override
   public final String getClsId() {
      return this.clsId;
   }

   @Override
   public final String toString() {
      return "Organization{clsId=" + this.clsId + "}";
   }

   @Override
   public final boolean equals(Object object) {
      if (object == this) {
         return true;
      } else if (object instanceof EventReport.Session.App.Organization) {
         EventReport.Session.App.Organization organization = (EventReport.Session.App.Organization)object;
         return this.clsId.equals(organization.getClsId());
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // XOR with 1000003 mixes the id's hash; equal ids still give equal hashes, as equals
      // requires.
      return this.clsId.hashCode() ^ 1000003;
   }
}
