/*
 * Holds six float scores in the inner class SumComment and creates one in the constructor, so
 * getData returns a non-null object unless setData(null) is called.
 */
package cn.fenterel.banquet.beans;

public class ResponseSumComments extends CommonResponse {
	private SumComment data;

	public ResponseSumComments() {
		// This works inside the constructor because this is the enclosing instance the inner class
		// needs. Every score starts at 0.0f, so an unset score cannot be told apart from a real
		// zero.
		data = new SumComment();
	}

	public SumComment getData() {
		return data;
	}

	public void setData(SumComment data) {
		this.data = data;
	}

	public class SumComment {
		private float recommend;// float
		private float enviroment;// float
		private float serve;// float
		private float cucine;// float
		private float tast;// float
		private float feature;// float

		public float getRecommend() {
			return recommend;
		}

		public void setRecommend(float recommend) {
			this.recommend = recommend;
		}

		public float getEnviroment() {
			return enviroment;
		}

		public void setEnviroment(float enviroment) {
			this.enviroment = enviroment;
		}

		public float getServe() {
			return serve;
		}

		public void setServe(float serve) {
			this.serve = serve;
		}

		public float getCucine() {
			return cucine;
		}

		public void setCucine(float cucine) {
			this.cucine = cucine;
		}

		public float getTast() {
			return tast;
		}

		public void setTast(float tast) {
			this.tast = tast;
		}

		public float getFeature() {
			return feature;
		}

		public void setFeature(float feature) {
			this.feature = feature;
		}

	}

}
