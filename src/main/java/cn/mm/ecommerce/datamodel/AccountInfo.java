/*
 * A plain holder for two counts, of comments and of collections, read and written through getters
 * and setters; both are 0 until set.
 */
package cn.mm.ecommerce.datamodel;

public class AccountInfo {
	private int nubOfComments;
	private int nubOfCollections;

	public int getNubOfComments() {
		return nubOfComments;
	}

	public void setNubOfComments(int nubOfComments) {
		this.nubOfComments = nubOfComments;
	}

	public int getNubOfCollections() {
		return nubOfCollections;
	}

	public void setNubOfCollections(int nubOfCollections) {
		this.nubOfCollections = nubOfCollections;
	}

}
