/*
 * Models a request's envelope as two parts: a Head with version, token and encrypt strings, and a
 * Body with an owner user id and paging values. getHead and getBody create their part on first
 * call and keep it. A caller can therefore write getHead().setToken(t) on a fresh RequestHead with
 * no null check, and later calls return that same instance. A setter replaces the stored part;
 * passing null just makes the next getter build a new, empty one.
 */
package com.iflytek.smartzone.domain;

public class RequestHead {
    private Head head;
    private Body body;
    
    public Body getBody() {
        if (body == null) {
            body = new Body(this);
        }
        return body;
    }
    public Head getHead() {
        if (head == null) {
            head = new Head(this);
        }
        return head;
    }
    public void setBody(Body body) {
        this.body = body;
    }
    public void setHead(Head head) {
        this.head = head;
    }
    
    public static class Head {
        private String version;
        private String token;
        private String encrypt;
        /**
         * Back-reference to the RequestHead given at construction; a Head installed through
         * setHead may point to a different RequestHead than the one holding it.
         */
        final RequestHead head;
        public Head(RequestHead requestHead) {
            this.head = requestHead;
        }
        public String getEncrypt() {
            return encrypt;
        }
        public String getToken() {
            return token;
        }
        public String getVersion() {
            return version;
        }
        public void setEncrypt(String encrypt) {
            this.encrypt = encrypt;
        }
        public void setToken(String token) {
            this.token = token;
        }
        public void setVersion(String version) {
            this.version = version;
        }
    }
    public static class Body {
        final RequestHead head;
        private String ownerUserId;
        /**
         * Paging values are strings, not ints, so callers convert numbers to text before setting
         * them.
         */
        private String currentPage;
        private String pageSize;
        
        public Body(RequestHead requestHead) {
            this.head = requestHead;
        }
        public String getCurrentPage() {
            return currentPage;
        }
        public String getOwnerUserId() {
            return ownerUserId;
        }
        public String getPageSize() {
            return pageSize;
        }
        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }
        public void setOwnerUserId(String ownerUserId) {
            this.ownerUserId = ownerUserId;
        }
        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }
        
    }
    
}
