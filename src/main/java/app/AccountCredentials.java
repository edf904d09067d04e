/*
 * Holds a token and a user account, both required to be non-null, and formats them as one
 * semicolon-separated string.
 */
package app;

public final class AccountCredentials {

   private String token;
   private String userAccount;

   public AccountCredentials(String token, String userAccount) {
      // The token is checked first, so when both arguments are null the token message is the one
      // thrown.
      if (token == null) {
         throw new RuntimeException("Token is NUll!");
      } else if (userAccount == null) {
         throw new RuntimeException("UserAccount is NULL!");
      } else {
         this.token = token;
         this.userAccount = userAccount;
      }
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      // With token "abc" and account "u1" this gives "abc;u1"; neither part is escaped.
      return builder.append(this.token).append(';').append(this.userAccount).toString();
   }
}
