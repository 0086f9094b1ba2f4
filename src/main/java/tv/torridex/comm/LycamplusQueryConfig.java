package tv.torridex.comm;

/**
 * query config
 */
public final class LycamplusQueryConfig {

    /**
     * Which is used to specify the sort way in query
     */
    public enum QuerySort {
        /**
         * order by id.
         */
        SORT_ID("id"),

        /**
         * order by description.
         */
        SORT_DESCRIPTION("description"),

        /**
         * order by created.
         */
        SORT_CREATED("created");


        /**
         * Each constant carries the lowercase field name that toString returns for use in a query.
         */
        private QuerySort(String s) {
            name = s;
        }

        /**
         * Not final, but only the constructor assigns it.
         */
        private String name;

        /**
         * Returns the query value ("id", "description", "created"), not the enum constant name.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Which is used to specify the sort order, asc or desc
     */
    public enum QueryOrder {
        /**
         * ascending order
         */
        ASC("asc"),
        /**
         * descending order
         */
        DESC("desc");

        private String name;

        private QueryOrder(String name) {
            this.name = name;
        }

        /**
         * Returns "asc" or "desc" rather than "ASC" or "DESC".
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
