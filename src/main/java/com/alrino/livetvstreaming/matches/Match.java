/*
 * Mutable data holder for one match listing: a numeric id plus six string fields, each with a
 * plain getter and setter and no validation.
 */
package com.alrino.livetvstreaming.matches;

public  class Match
    {
  /**
   * Stays 0 until setMatchId is called; MatchFilter copies it, together with every other field,
   * into the filtered entries.
   */
  private long matchId;

        /**
         * MatchFilter calls toLowerCase on the title, so it has to be non-null whenever a filter
         * runs; MatchAdapter also shows it as the row text.
         */
        private String title;
        /**
         * MatchAdapter appends this to AppConstants.uploadsBaseUrl after replacing "category" with
         * "category/thumbs", so it has to be non-null for a row to bind.
         */
        private String imageUrl;
        private String subtitle;
        private String category;
        private String link;
        private String status;

        public long getMatchId() {
            return this.matchId;
        }

        public void setMatchId(long matchId) {
            this.matchId = matchId;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle= subtitle;
        }

        public String getCategory() {
            return this.category;
        }

        public void setCategory(String category) {
            this.category= category;
        }

        public String getLink() {
            return this.link;
        }

        public void setLink(String link) {
            this.link=link;
        }

        public String getStatus() {
            return this.status;
        }

        public void setStatus(String status) {
            this.status=status;
        }
    }
