/*
 * Carries the result of the Api login calls, token included.
 */
package com.ixviza.novel.datas.model;

public class User {
    public String token;
    public int userId;
    public String userName;
    public String userMobile;

    @Override
    public boolean equals(Object obj) {

        // Equality needs an exact class match, so subclasses never compare equal, plus an equal
        // userId; token and names are ignored.
        if(obj!=null && obj.getClass() == this.getClass()){

            if(obj == this)

                return true;

            else {

                User u = (User)obj;

                return this.userId == u.userId ;

            }

        }

        return false;

    }

}
